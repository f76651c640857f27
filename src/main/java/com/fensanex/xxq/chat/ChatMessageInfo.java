/*
 * Holds one message of the follow-up conversation. Only the portrait URL and the mine flag can
 * change after construction.
 */
package com.fensanex.xxq.chat;

/**
 * 追问追答对话中的一条消息
 */
public class ChatMessageInfo {
	private String content;
	private long time;
	private String portraitUrl;
	private String imagePath;
	private int type;
	private int userId;
	/**
	 * Not set by the constructor. It stays false until setMine is called, and isSelf reports it.
	 */
	private boolean mine = false;

	public ChatMessageInfo(String content, long time, String portraitUrl, String imagePath, int type, int userId) {
		this.content = content;
		this.time = time;
		this.portraitUrl = portraitUrl;
		this.imagePath = imagePath;
		this.type = type;
		this.userId = userId;
	}

	public String getContent() {
		return content;
	}

	public long getTime() {
		return time;
	}

	/**
	 * Returns the portrait URL given at construction or set later through setPortraitUrl.
	 */
	public String getAvatarUrl() {
		return portraitUrl;
	}

	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}

	public String getImagePath() {
		return imagePath;
	}

	public int getUserId() {
		return userId;
	}

	/** 类型：1追问，2追答 */
	public int getType() {
		return type;
	}

	public boolean isSelf() {
		return mine;
	}

	public void setMine(boolean mine) {
		this.mine = mine;
	}
}
