/*
 * Parcelable record of a follow-up question or answer attached to a reply, with its sender,
 * content, image and local-only fields; writeToParcel writes them in field order.
 */
package com.fensanex.xxq.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 追问与追答信息数据结构
 */
public class XxqReplyAdditionalMessageInfo implements Parcelable {
	/** 追问追答ID */
	public long rdid = 0;
	/** 所属回复ID */
	public long replyId = 0;
	/** 类型：1追问，2追答 */
	public int type = 0;
	/** 发出时间 */
	public long createTime = 0;
	/** 内容 */
	public String content = null;
	/** 图片地址 */
	public String imgUrl = null;
	/** 发出者ID */
	public int uid = 0;
	/** 是否为自己发出 */
	public boolean mine = false;
	/** 本地图片路径 */
	public String localImagePath = null;
	/** 请求编号 */
	public int ownerId = 0;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.rdid);
		dest.writeLong(this.replyId);
		dest.writeInt(this.type);
		dest.writeLong(this.createTime);
		dest.writeString(this.content);
		dest.writeString(this.imgUrl);
		dest.writeInt(this.uid);
		// The boolean goes into the parcel as an int, 1 for true and 0 for false, so the reading
		// side must turn it back by comparing with zero.
		dest.writeInt(this.mine ? 1 : 0);
		dest.writeString(this.localImagePath);
		dest.writeInt(this.ownerId);
	}
}
