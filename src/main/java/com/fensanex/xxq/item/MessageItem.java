/*
 * Row model for the message list that wraps one XxqNoticeInfo together with the sender's name and
 * portrait; the notice getters read straight through to the wrapped object.
 */
package com.fensanex.xxq.item;

import com.fensanex.xxq.datamodel.XxqNoticeInfo;

/**
 * 消息列表的一行：通知与发出者的昵称和头像
 */
public class MessageItem {
	private XxqNoticeInfo notice;
	private String name;
	private String portraitUrl;

	/**
	 * notice must not be null, because every getter except getName and getPortraitUrl dereferences
	 * it.
	 */
	public MessageItem(XxqNoticeInfo notice, String name, String portraitUrl) {
		this.notice = notice;
		this.name = name;
		this.portraitUrl = portraitUrl;
	}

	public long getMessageId() {
		return notice.messageId;
	}

	public long getQuestionId() {
		return notice.questionId;
	}

	public long getReplyId() {
		return notice.replyId;
	}

	public int getType() {
		return notice.type;
	}

	public String getUrl() {
		return notice.systemUrl;
	}

	public String getTitle() {
		return notice.title;
	}

	public String getContent() {
		return notice.content;
	}

	public long getTime() {
		return notice.time;
	}

	public String getPortraitUrl() {
		return portraitUrl;
	}

	public String getName() {
		return name;
	}
}
