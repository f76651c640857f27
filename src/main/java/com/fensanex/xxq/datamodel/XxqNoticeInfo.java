/*
 * Carries one notice record between Android components as a Parcelable: writeToParcel flattens the
 * fields into a Parcel and CREATOR builds a new instance from them. A Parcel stores no field
 * names, so createFromParcel must read exactly the same types in exactly the same order as they
 * were written. That order is not the declaration order; time, for example, comes right after
 * messageId.
 */
package com.fensanex.xxq.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 通知列表基本信息数据结构
 */
public class XxqNoticeInfo implements Parcelable {
	/** 消息ID */
	public long messageId = 0;
	/** 消息类型 */
	public int type = 0;
	/** 消息状态 */
	public int status = 0;
	/** 发出通知的用户ID */
	public int senderUid = 0;
	/** 消息涉及的问题ID */
	public long questionId = 0;
	/** 消息涉及的回复ID */
	public long replyId = 0;
	/** 系统通知的地址 */
	public String systemUrl = null;
	/** 消息的标题 */
	public String title = null;
	/** 消息的内容 */
	public String content = null;
	/** 消息的发出时间 */
	public long time = 0;
	/** 系统通知的地址（同一字段的第二份） */
	public String systemUrlAlt = null;

	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This sequence is the layout of the Parcel. A new field must be written here and read
		// back at the same position in createFromParcel, or every later field is read from the
		// wrong place.
		dest.writeLong(this.messageId);
		dest.writeLong(this.time);
		dest.writeInt(this.type);
		dest.writeInt(this.status);
		dest.writeInt(this.senderUid);
		dest.writeLong(this.questionId);
		dest.writeLong(this.replyId);
		dest.writeString(this.title);
		dest.writeString(this.content);
		dest.writeString(this.systemUrl);
		dest.writeString(this.systemUrlAlt);
	}

	/** 按writeToParcel的顺序读回 */
	public static final Parcelable.Creator<XxqNoticeInfo> CREATOR = new Parcelable.Creator<XxqNoticeInfo>() {
		@Override
		public XxqNoticeInfo createFromParcel(Parcel source) {
			XxqNoticeInfo notice = new XxqNoticeInfo();
			notice.messageId = source.readLong();
			notice.time = source.readLong();
			notice.type = source.readInt();
			notice.status = source.readInt();
			notice.senderUid = source.readInt();
			notice.questionId = source.readLong();
			notice.replyId = source.readLong();
			notice.title = source.readString();
			notice.content = source.readString();
			notice.systemUrl = source.readString();
			notice.systemUrlAlt = source.readString();
			return notice;
		}

		@Override
		public XxqNoticeInfo[] newArray(int size) {
			return new XxqNoticeInfo[size];
		}
	};
}
