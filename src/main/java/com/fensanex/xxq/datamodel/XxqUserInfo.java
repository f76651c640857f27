/*
 * Parcelable user profile: identity, contact and school details, gold balances, counters for
 * questions, replies, follows and fans, a star total and medal counts. writeToParcel flattens all
 * twenty-six fields in declaration order, so the reading side must consume exactly the same
 * sequence of types.
 */
package com.fensanex.xxq.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户基本信息数据结构
 */
public class XxqUserInfo implements Parcelable {
	/** 用户ID */
	public int uid = 0;
	/** 昵称 */
	public String nickname = null;
	/** 性别："F"或"M" */
	public String gender = null;
	/** 头像地址 */
	public String portrait = null;
	/** 用户角色 */
	public int role = 0;
	/** 资料时间戳 */
	public String timestamp = null;
	/** 学校 */
	public String school = null;
	/** 生日 */
	public String birthday = null;
	/** 城市 */
	public String address = null;
	/** 手机号码 */
	public String mobile = null;
	/** 学段标签ID */
	public int stageId = 0;
	/** 喜爱的学科标签 */
	public String favoriteList = null;
	/** 个人简介 */
	public String profile = null;
	/** 金币数 */
	public int goldAmount = 0;
	/** 冻结金币数 */
	public int freezeAmount = 0;
	/** 认证状态 */
	public int authenticated = 0;
	/** 工作年限 */
	public String workPaper = null;
	/** 提问数 */
	public int totalQuestion = 0;
	/** 回答数 */
	public int totalReply = 0;
	/** 关注数 */
	public int followCount = 0;
	/** 粉丝数 */
	public int fansCount = 0;
	/** 是否被我关注 */
	public int followed = 0;
	/** 总星数 */
	public double totalStar = 0;
	/** 被采纳数 */
	public int exaltNum = 0;
	/** 品质勋章数 */
	public int qualityMedal = 0;
	/** 速度勋章数 */
	public int speedMedal = 0;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// gender stays a string, "F" or "M"; timestamp, birthday and workPaper are strings too,
		// and none of them is parsed or checked before writing.
		dest.writeInt(this.uid);
		dest.writeString(this.nickname);
		dest.writeString(this.gender);
		dest.writeString(this.portrait);
		dest.writeInt(this.role);
		dest.writeString(this.timestamp);
		dest.writeString(this.school);
		dest.writeString(this.birthday);
		dest.writeString(this.address);
		dest.writeString(this.mobile);
		dest.writeInt(this.stageId);
		dest.writeString(this.favoriteList);
		dest.writeString(this.profile);
		dest.writeInt(this.goldAmount);
		dest.writeInt(this.freezeAmount);
		dest.writeInt(this.authenticated);
		dest.writeString(this.workPaper);
		dest.writeInt(this.totalQuestion);
		dest.writeInt(this.totalReply);
		dest.writeInt(this.followCount);
		dest.writeInt(this.fansCount);
		dest.writeInt(this.followed);
		// totalStar is the only double and can hold fractional totals such as 4.5; reading it with
		// any other width would misalign the three ints after it.
		dest.writeDouble(this.totalStar);
		dest.writeInt(this.exaltNum);
		dest.writeInt(this.qualityMedal);
		dest.writeInt(this.speedMedal);
	}
}
