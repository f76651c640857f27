/*
 * Holds one entry shown by MyQuestionAdapter: portrait URL, name, time, text content, optional
 * image URL, reply id and user id. After construction only portraitUrl and name can change,
 * through their setters.
 */
package com.fensanex.xxq.adapter;

public class MyQuestion {
	private String portraitUrl;
	private long replyId;
	private String name;
	/**
	 * Passed unchanged to ImageUtils.formatDateTime when the row is bound.
	 */
	private long time;
	private String content;
	private String imageUrl;
	private int uid;

	/**
	 * replyId comes after imageUrl in the argument list, not first.
	 */
	public MyQuestion(String portraitUrl, String name, long time, String content, String imageUrl, long replyId, int uid) {
		this.portraitUrl = portraitUrl;
		this.name = name;
		this.time = time;
		this.content = content;
		this.imageUrl = imageUrl;
		this.replyId = replyId;
        this.uid = uid;
	}

    public int getUid(){
        return this.uid;
    }
	
	public void setPortraitUrl(String portraitUrl){
		this.portraitUrl = portraitUrl;
	}
	
	/**
	 * Returns replyId.
	 */
	public long getReplyId(){
		return this.replyId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPortraitUrl(){
		return this.portraitUrl;
	}
	
	public String getName() {
		return this.name;
	}
	
	public long getTime() {
		return this.time;
	}

	public String getContent() {
		return this.content;
	}

	public String getImageUrl() {
		return this.imageUrl;
	}

}
