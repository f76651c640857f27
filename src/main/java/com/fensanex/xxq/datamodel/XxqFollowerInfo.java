/*
 * Parcelable record of a follower's id, names, avatar address, auth status and role; writeToParcel
 * writes them in field order.
 */
package com.fensanex.xxq.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 关注者基本信息数据结构
 */
public class XxqFollowerInfo implements Parcelable {
	/** 用户ID */
	public int uid = 0;
	/** 用户名 */
	public String userName = null;
	/** 昵称 */
	public String nickname = null;
	/** 头像地址 */
	public String avatarUrl = null;
	/** 认证状态 */
	public int authStatus = 0;
	/** 用户角色 */
	public int role = 0;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Reading back must follow this exact sequence: one int, then three strings, then two
		// ints.
		dest.writeInt(this.uid);
		dest.writeString(this.userName);
		dest.writeString(this.nickname);
		dest.writeString(this.avatarUrl);
		dest.writeInt(this.authStatus);
		dest.writeInt(this.role);
	}
}
