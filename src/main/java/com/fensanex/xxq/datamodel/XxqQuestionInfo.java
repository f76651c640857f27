/*
 * Parcelable question record: ids, timing, reward, tag list, image addresses, reply and acceptance
 * state, plus local-only fields such as localImagePath and ownerId. Every public field, the local
 * ones included, goes into the parcel in declaration order, so the reader must consume them in
 * that order and with the same widths.
 */
package com.fensanex.xxq.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 问题基本信息数据结构
 */
public class XxqQuestionInfo implements Parcelable {
	/** 问题ID */
	public long qid = 0;
	/** 提问者ID */
	public int askUid = 0;
	/** 提问时间 */
	public long askTime = 0;
	/** 悬赏金币数 */
	public int goldNum = 0;
	/** 标签ID列表，用逗号分开 */
	public String stids = null;
	/** 问题图片的地址 */
	public String imgUrl = null;
	/** 回复数 */
	public int replyNum = 0;
	/** 问题状态 */
	public int status = 0;
	/** 被采纳的回复ID */
	public long acceptRid = 0;
	/** 等待采纳的回复ID */
	public long waitAcceptRid = 0;
	/** 是否已评分 */
	public int isScoreReply = 0;
	/** 列表类型 */
	public int listType = 0;
	/** 提问类型：1普通，2悬赏 */
	public int askType = 0;
	/** 本地图片路径 */
	public String localImagePath = null;
	/** 请求编号 */
	public int ownerId = 0;
	/** 问题内容 */
	public String content = null;
	/** 是否已评价 */
	public int appraised = 0;
	/** 最新回复内容 */
	public String newReplyContent = null;
	/** 最新回复图片地址 */
	public String newReplyImageUrl = null;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// qid, askTime, acceptRid and waitAcceptRid are longs written with writeLong; reading any
		// of them as an int would shift every later field.
		dest.writeLong(this.qid);
		dest.writeInt(this.askUid);
		dest.writeLong(this.askTime);
		dest.writeInt(this.goldNum);
		// stids travels as one comma-separated string, for example "3,17", and is not split here.
		dest.writeString(this.stids);
		dest.writeString(this.imgUrl);
		dest.writeInt(this.replyNum);
		dest.writeInt(this.status);
		dest.writeLong(this.acceptRid);
		dest.writeLong(this.waitAcceptRid);
		dest.writeInt(this.isScoreReply);
		dest.writeInt(this.listType);
		dest.writeInt(this.askType);
		dest.writeString(this.localImagePath);
		dest.writeInt(this.ownerId);
		dest.writeString(this.content);
		dest.writeInt(this.appraised);
		dest.writeString(this.newReplyContent);
		dest.writeString(this.newReplyImageUrl);
	}
}
