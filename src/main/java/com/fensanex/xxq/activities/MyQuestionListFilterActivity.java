/*
 * Shows the questions for one tid passed in the intent, reusing the home page list layout with the
 * title set to the "name" extra. onCreate reads the extras, binds the title bar, and wires a
 * pull-to-refresh list to a HomePageAdapter over questionList. onResume then sends the first
 * question query if none is open and nothing is loaded. Question and user-info queries each
 * register their handler with MessageCenter before calling the server-side handler.
 * requestUserInfo turns the userIds list into an int array for queryUserInfo.
 */
package com.fensanex.xxq.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fensanex.xxq.R;
import com.fensanex.xxq.XxqApplication;
import com.fensanex.xxq.adapter.HomePageAdapter;
import com.fensanex.xxq.component.PullToRefreshListView;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.event.MessageCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * My QuestionList Filter Activity
 */
public class MyQuestionListFilterActivity extends Activity implements
		View.OnClickListener {

	private ListView listView;
	PullToRefreshListView refreshListView;
	List userInfos = new ArrayList();
	/**
	 * filterOnly comes from the "bool" extra (false if absent) and goes straight to
	 * queryQuestionList. isRefreshing starts true.
	 */
	boolean isRefreshing = true, requesting = false, loaded = false, filterOnly;
	private ImageView backButton;

	/**
	 * tid comes from the "tid" extra and is passed to queryQuestions unchanged. getStringExtra
	 * gives null when the extra is absent.
	 */
	private String tid, userName;
	private Intent intent;
	private Button sureButton;
	boolean hasMore;

	/**
	 * Sets requesting so onResume does not send a second query, and registers queryHandler before
	 * the query goes out.
	 */
	final void requestQuestions() {
		requesting = true;
		MessageCenter.getInstance().register(
				MessageType.MsgQueryQuestionListResult.name(), queryHandler);
		XxqApplication.getInstance().getQuestionReplyHandler()
				.queryQuestions(tid, pageIndex + 10, filterOnly);
	}

	/**
	 * Each element of userIds is cast and unboxed to int, so every element must be a non-null
	 * Integer. An empty list sends an empty array.
	 */
	final void requestUserInfo() {
		MessageCenter.getInstance().register(MessageType.MsgQueryUserInfoResult.name(),
				userInfoHandler);
		int[] ids = new int[userIds.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = (Integer) userIds.get(i);
		}
		XxqApplication.getInstance().getChatManager().queryUserInfo(ids);
	}

	private boolean isLoggedIn() {
		return XxqApplication.getInstance().isLoggedIn();
	}

	@Override
	public void onClick(View v) {
		// Clicks from the back image and the sure button arrive here by view id. The back image
		// just finishes the activity.
		switch (v.getId()) {
		case R.id.title_back_imgView:
			finish();
			break;
		// Logged-in users go to ChooseLableActivity with chooselablestype 2. Others are sent to
		// login with FROM_QUESTION_LIST as the login type.
		case R.id.title_sure:
			if (isLoggedIn()) {
				Intent intent = new Intent(MyQuestionListFilterActivity.this,
						ChooseLableActivity.class);
				intent.putExtra("chooselablestype", 2);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else {
				Intent intent = new Intent(MyQuestionListFilterActivity.this,
						LoginActivity.class);
				intent.putExtra(LoginActivity.EXTRA_LOGIN_TYPE,
						LoginActivity.FROM_QUESTION_LIST);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Reuses the home_page layout with the filter icon hidden. questionList and userIds are
	 * created here, before the listeners that use them are attached.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_page);
		intent = getIntent();
		tid = intent.getStringExtra("tid");
		filterOnly = intent.getBooleanExtra("bool", false);
		userName = intent.getStringExtra("name");
		backButton = (ImageView) findViewById(R.id.title_back_imgView);
		backButton.setOnClickListener(this);
		sureButton = (Button) findViewById(R.id.title_sure);
		// The sure button is relabeled with the center_quiz string in place of the layout's own
		// text.
		sureButton.setText(R.string.center_quiz);
		sureButton.setOnClickListener(this);
		TextView titleTextView = (TextView) findViewById(R.id.title_title);
		titleTextView.setText(userName);
		ImageView filterImage = (ImageView) findViewById(R.id.home_page_fiter_imgView);
		emptyText = (TextView) findViewById(R.id.hp_no_content_tv);
		loadingLayout = (LinearLayout) findViewById(R.id.hp_loading);
		contentLayout = (LinearLayout) findViewById(R.id.hp_content_layout);
		filterImage.setVisibility(View.GONE);
		refreshListView = (PullToRefreshListView) findViewById(R.id.hp_listView);
		listView = refreshListView.getRefreshableView();
		listView.setSelector(R.drawable.hide_listview_yellow_selector);
		questionList = new ArrayList();
		adapter = new HomePageAdapter(MyQuestionListFilterActivity.this,
				questionList);
		listView.setAdapter(adapter);
		userIds = new ArrayList();
		listView.setOnScrollListener(new MyQuestionFilterScrollListener(this));
		refreshListView
				.setOnRefreshListener(new MyQuestionFilterRefreshListener(this));
		listView.setOnItemClickListener(new MyQuestionFilterItemClickListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, but only queries when no request is open and nothing is loaded
		// yet.
		if (!requesting && !loaded) {
			requestQuestions();
		}
	}

	/**
	 * Page counter, starting at 0.
	 */
	int pageIndex = 0;
	LinearLayout loadingLayout, contentLayout;
	TextView emptyText;
	/**
	 * Created at field initialization with this activity, so the handler already exists when
	 * requestQuestions registers it.
	 */
	public Handler queryHandler = new MyQuestionFilterHandler(
			this);

	Handler userInfoHandler = new MyQuestionFilterUserHandler(
			this);
	/**
	 * questionList, userIds and adapter stay null until onCreate assigns them.
	 */
	List questionList;
	ArrayList questions;
	List userIds;
	HomePageAdapter adapter;
}
