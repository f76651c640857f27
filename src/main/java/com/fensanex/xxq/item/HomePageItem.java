/*
 * Row model for the home page question list. The constructor takes all ten values in one call;
 * afterwards only portraitUrl and name can be replaced, through setPortraitUrl and setNickname.
 */
package com.fensanex.xxq.item;

/**
 * 首页问题列表的一行：提问者头像、问题、提问者昵称、时间与悬赏
 */
public class HomePageItem {
	private String portraitUrl;
	private String problem;
	private String name;
	private long time;
	private long qid;
	private String label;
	private String imageUrl;
	private String tip;
	private int gold;
	private int askUid;

	/**
	 * The arguments are positional, and time and qid are both longs while gold and askUid are both
	 * ints, so swapping either pair still compiles.
	 */
	public HomePageItem(String portraitUrl, String problem, String name, long time, long qid,
			String label, String imageUrl, String tip, int gold, int askUid) {
		this.portraitUrl = portraitUrl;
		this.problem = problem;
		this.name = name;
		this.time = time;
		this.qid = qid;
		this.label = label;
		this.imageUrl = imageUrl;
		this.tip = tip;
		this.gold = gold;
		this.askUid = askUid;
	}

	public String getPortraitUrl() {
		return portraitUrl;
	}

	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}

	/**
	 * Despite its name, this sets the name field, which getName returns.
	 */
	public void setNickname(String name) {
		this.name = name;
	}

	public String getProblem() {
		return problem;
	}

	public String getName() {
		return name;
	}

	public long getTime() {
		return time;
	}

	public long getQid() {
		return qid;
	}

	public int getGold() {
		return gold;
	}

	public int getAskUid() {
		return askUid;
	}
}
