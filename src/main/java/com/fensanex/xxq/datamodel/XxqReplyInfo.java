/*
 * Parcelable reply record including its follow-up messages; writeToParcel writes the scalar fields
 * in order, with discussList nested between imgUrl and localImagePath.
 */
package com.fensanex.xxq.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 回复基本信息数据结构
 */
public class XxqReplyInfo implements Parcelable {
	/** 回复ID */
	public long rid = 0;
	/** 问题ID */
	public long qid = 0;
	/** 回复者ID */
	public int uid = 0;
	/** 回复时间 */
	public long createTime = 0;
	/** 点赞数 */
	public int exaltNum = 0;
	/** 回复内容 */
	public String content = null;
	/** 回复图片的地址 */
	public String imgUrl = null;
	/** 追问与追答列表 */
	public List<XxqReplyAdditionalMessageInfo> discussList = null;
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
		dest.writeLong(this.rid);
		dest.writeLong(this.qid);
		dest.writeInt(this.uid);
		dest.writeLong(this.createTime);
		dest.writeInt(this.exaltNum);
		dest.writeString(this.content);
		dest.writeString(this.imgUrl);
		// writeList records each element together with its type, so every
		// XxqReplyAdditionalMessageInfo goes through its own writeToParcel. A null list is written
		// as a null marker and reads back as null, not as an empty list.
		dest.writeList(this.discussList);
		dest.writeString(this.localImagePath);
		dest.writeInt(this.ownerId);
	}
}
