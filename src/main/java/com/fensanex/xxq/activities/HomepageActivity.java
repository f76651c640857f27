/*
 * Shows another user's homepage: a header with name, counts and portrait, a follow button, and
 * four tab fragments (ask, reply, attention, fans). The viewed uid comes from the Intent's "uid"
 * extra and is stored in the shared AppState.viewedUid, which the info query and the follow calls
 * read. Each result returns through a Handler field that is registered with MessageCenter just
 * before its request. The static active flag and liveCount track whether any homepage is still
 * open: onCreate raises them, and onDestroy clears active when the last homepage goes.
 */
package com.fensanex.xxq.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensanex.xxq.R;
import com.fensanex.xxq.XxqApplication;
import com.fensanex.xxq.AppState;
import com.fensanex.xxq.NetworkAlerts;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.event.MessageCenter;

import java.util.ArrayList;
import java.util.List;

public class HomepageActivity extends FragmentActivity implements
		View.OnClickListener {

	/**
	 * Stays true while liveCount is above zero.
	 */
	public static boolean active = false;
	/**
	 * 尚未销毁的个人主页数，最后一个销毁时清除active
	 */
	private static int liveCount = 0;
	private ImageView backButton;
	ImageView headImage;
	TextView nameText, replyCountText, adoptCountText, goldText;
	Button followButton;
	ImageView vImage;
	Button askButton, replyButton, attentionButton, fansButton;
	public Fragment[] tabFragments;
	public int selectedTab = 0;
	List userList = new ArrayList();
	public Handler userInfoHandler = new HomepageUserInfoHandler(this);
	Handler portraitHandler = new HomepagePortraitHandler(this);
	Handler followHandler = new HomepageFollowHandler(this);
	Handler unfollowHandler = new HomepageUnfollowHandler(this);
	private XxqApplication app;
	Bitmap portrait;
	String portraitUrl;
	/**
	 * A followState of 1 means the viewer already follows this user; onClick treats every other
	 * value as not following.
	 */
	int followState;

	/**
	 * AppState.viewedUid holds the uid read in onCreate. The query takes an array, here with that
	 * single uid.
	 */
	private void requestUserInfo() {
		NetworkAlerts.showNetworkAlert(this);
		MessageCenter.getInstance().register(MessageType.MsgQueryUserInfoResult.name(),
				userInfoHandler);
		int[] uids = { AppState.viewedUid };
		app.getChatManager().queryUserInfo(uids);
	}

	private void bindClickListeners() {
		this.askButton.setOnClickListener(this);
		this.replyButton.setOnClickListener(this);
		this.attentionButton.setOnClickListener(this);
		this.fansButton.setOnClickListener(this);
		this.followButton.setOnClickListener(this);
		this.backButton.setOnClickListener(this);
	}

	private void findViews() {
		backButton = (ImageView) findViewById(R.id.title_cancel_imgview);
		TextView titleText = (TextView) this.findViewById(R.id.title_text);
		titleText.setText("个人主页");
		this.findViewById(R.id.title_confirm).setVisibility(View.GONE);
		headImage = (ImageView) this.findViewById(R.id.me_homepage_headImage);
		nameText = (TextView) this.findViewById(R.id.me_homepage_name);
		replyCountText = (TextView) this.findViewById(R.id.me_homepage_reply_tv);
		adoptCountText = (TextView) this.findViewById(R.id.me_homepage_adopt_tv);
		goldText = (TextView) this.findViewById(R.id.me_homepage_gold);
		followButton = (Button) this.findViewById(R.id.me_homepage_follow_btn);
		vImage = (ImageView) this.findViewById(R.id.me_homepage_v_img);

		askButton = (Button) this.findViewById(R.id.me_homepage_ask_btn);
		replyButton = (Button) this.findViewById(R.id.me_homepage_reply_btn);
		attentionButton = (Button) this
				.findViewById(R.id.me_homepage_attention_btn);
		fansButton = (Button) this.findViewById(R.id.me_homepage_fans_btn);
	}

	/**
	 * The four fragments are declared in the layout, so this only looks them up. It must run after
	 * setContentView, and showSelectedTab needs all four to be found.
	 */
	private void createTabFragments() {
		tabFragments = new Fragment[4];
		tabFragments[0] = getSupportFragmentManager().findFragmentById(
				R.id.homepage_fragmentask);
		tabFragments[1] = getSupportFragmentManager().findFragmentById(
				R.id.homepage_fragmentreply);
		tabFragments[2] = getSupportFragmentManager().findFragmentById(
				R.id.homepage_fragmentattention);
		tabFragments[3] = getSupportFragmentManager().findFragmentById(
				R.id.homepage_fragmentfans);
	}

	/**
	 * Hides all four tabs and shows the one at selectedTab in a single transaction; selectedTab
	 * must stay within 0 to 3, or the array index throws.
	 */
	private void showSelectedTab() {
		getSupportFragmentManager().beginTransaction()
				.hide(tabFragments[0]).hide(tabFragments[1])
				.hide(tabFragments[2]).hide(tabFragments[3])
				.show(tabFragments[selectedTab]).commit();
	}

	@Override
	public void onClick(View v) {
		Resources resources;
		switch (v.getId()) {
		case R.id.title_cancel_imgview:
			this.finish();
			break;
		case R.id.me_homepage_follow_btn:
			// The button is disabled before the request, so further taps are ignored; nothing in
			// this class enables it again.
			followButton.setEnabled(false);
			if (this.followState == 1) {
				MessageCenter.getInstance().register(MessageType.MsgUnFollowUserResult.name(),
						unfollowHandler);
				app.getQuestionReplyHandler().unfollowUser(AppState.viewedUid);
			} else {
				MessageCenter.getInstance().register(MessageType.MsgFollowUserResult.name(),
						followHandler);
				app.getQuestionReplyHandler().followUser(AppState.viewedUid);
			}
			break;
		case R.id.me_homepage_ask_btn:
			// Each tab button sets selectedTab, switches the fragment, and colours itself
			// shalllw_black while the other three turn Shallow_blue. For example, the fans button
			// sets selectedTab to 3 and shows tabFragments[3].
			selectedTab = 0;
			showSelectedTab();
			resources = getResources();
			askButton.setTextColor(resources.getColor(R.color.shalllw_black));
			replyButton.setTextColor(resources.getColor(R.color.Shallow_blue));
			attentionButton.setTextColor(resources
					.getColor(R.color.Shallow_blue));
			fansButton.setTextColor(resources.getColor(R.color.Shallow_blue));
			break;
		case R.id.me_homepage_reply_btn:
			selectedTab = 1;
			showSelectedTab();
			resources = getResources();
			askButton.setTextColor(resources.getColor(R.color.Shallow_blue));
			replyButton.setTextColor(resources.getColor(R.color.shalllw_black));
			attentionButton.setTextColor(resources
					.getColor(R.color.Shallow_blue));
			fansButton.setTextColor(resources.getColor(R.color.Shallow_blue));
			break;
		case R.id.me_homepage_attention_btn:
			selectedTab = 2;
			showSelectedTab();
			resources = getResources();
			askButton.setTextColor(resources.getColor(R.color.Shallow_blue));
			replyButton.setTextColor(resources.getColor(R.color.Shallow_blue));
			attentionButton.setTextColor(resources
					.getColor(R.color.shalllw_black));
			fansButton.setTextColor(resources.getColor(R.color.Shallow_blue));
			break;
		case R.id.me_homepage_fans_btn:
			selectedTab = 3;
			showSelectedTab();
			resources = getResources();
			askButton.setTextColor(resources.getColor(R.color.Shallow_blue));
			replyButton.setTextColor(resources.getColor(R.color.Shallow_blue));
			attentionButton.setTextColor(resources
					.getColor(R.color.Shallow_blue));
			fansButton.setTextColor(resources.getColor(R.color.shalllw_black));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_hompage);
		active = true;
		// liveCount rises with every onCreate, so a homepage opened from another homepage is
		// counted on its own.
		liveCount++;
		Intent intent = getIntent();
		// A missing "uid" extra gives 0. The value is stored statically and used by the info query,
		// by follow and unfollow and by the tabs; onResume sets it again.
		AppState.viewedUid = intent.getIntExtra("uid", 0);
		app = XxqApplication.getInstance();
		// The tabs are set up straight after the layout, so the default tab 0 shows. findViews
		// must come before bindClickListeners, and app must be set before requestUserInfo uses it.
		createTabFragments();
		showSelectedTab();
		findViews();
		bindClickListeners();
		requestUserInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A homepage opened from this one may have changed AppState.viewedUid.
		AppState.viewedUid = getIntent().getIntExtra("uid", 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 个人主页都已关闭，详情页不再按个人主页隐藏操作区
		if (--liveCount == 0) {
			// The decrement happens before the test. With two homepages open, the first onDestroy
			// leaves liveCount at 1 and active true; the second brings it to 0 and clears active.
			active = false;
		}
	}
}
