/*
 * Parcelable account record holding uid, login credentials, gold totals, profile text and
 * third-party login tokens as public fields. writeToParcel flattens them in declaration order, so
 * code that reads the parcel back must read the same types in the same order.
 */
package com.fensanex.xxq.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 账户基本信息数据结构
 */
public class XxqAccountInfo implements Parcelable {
	/** 用户ID */
	public int uid = 0;
	/** 手机号码 */
	public String phoneNumber = null;
	/** 密码 */
	public String password = null;
	/** 金币总额 */
	public int totalAmount = 0;
	/** 是否冻结 */
	public int isFreeze = 0;
	/** 头像地址 */
	public String userHead = null;
	/** 昵称 */
	public String nickName = null;
	/** 登录方式：native、qq或sina */
	public String loginType = null;
	/** 第三方登录的OpenId */
	public String openId = null;
	/** 第三方登录的AccessToken */
	public String accessToken = null;
	/** 个人简介 */
	public String profile = null;
	/** 账户状态 */
	public int status = 0;
	/** 附加信息 */
	public String extras = null;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here is the parcel layout: four ints and nine strings, interleaved as below. A
		// field added here must be read back at the same position.
		dest.writeInt(this.uid);
		dest.writeString(this.phoneNumber);
		dest.writeString(this.password);
		dest.writeInt(this.totalAmount);
		dest.writeInt(this.isFreeze);
		dest.writeString(this.userHead);
		dest.writeString(this.nickName);
		dest.writeString(this.loginType);
		dest.writeString(this.openId);
		dest.writeString(this.accessToken);
		dest.writeString(this.profile);
		dest.writeInt(this.status);
		dest.writeString(this.extras);
	}
}
