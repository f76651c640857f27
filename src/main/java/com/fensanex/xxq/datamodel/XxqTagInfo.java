/*
 * Parcelable tag record of id, name, type and sort, written to the parcel as int, string, int, int
 * in field order.
 */
package com.fensanex.xxq.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 标签基本信息数据结构
 */
public class XxqTagInfo implements Parcelable {
	/** 标签ID */
	public int tid = 0;
	/** 标签名称 */
	public String name = null;
	/** 标签类型：1学段，2学科，0用户 */
	public int type = 0;
	/** 排序 */
	public int sort = 0;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.tid);
		dest.writeString(this.name);
		dest.writeInt(this.type);
		dest.writeInt(this.sort);
	}
}
