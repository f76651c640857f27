/*
 * A Fragment that lists the questions of the user in AppState.viewedUid, fetched fifteen at a time
 * through MessageCenter. onCreateView inflates the layout, and onActivityCreated wires up the
 * list, adapter and listeners. onResume then starts a load when no request is in flight, the list
 * is not finished and someone is logged in. The scroll, refresh and item-click helpers are built
 * with this fragment and work on its package-private state.
 */
package com.fensanex.xxq.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fensanex.xxq.AppState;
import com.fensanex.xxq.R;
import com.fensanex.xxq.XxqApplication;
import com.fensanex.xxq.adapter.AskListAdapter;
import com.fensanex.xxq.component.PullToRefreshListView;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.event.MessageCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 提问列表页（个人中心与个人主页的“提问”标签）
 */
public class MyAskListActivity extends Fragment {
	private ListView listView;
	PullToRefreshListView refreshListView;
	LinearLayout loadingLayout, contentLayout;
	AskListAdapter questionAdapter;
	List questions = new ArrayList();
	/**
	 * Starting offset of the next request. 0 asks for the first page.
	 */
	int pageIndex = 0;
	private XxqApplication app;
	/**
	 * isRequesting and isFinished gate loadQuestions from onResume.
	 */
	boolean isRefreshing, isRequesting = false, isFinished = false, hasMore = false;
	/**
	 * Built with this fragment and registered for the question-list result each time loadQuestions
	 * runs.
	 */
	Handler questionHandler = new MyAskListHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.me_ask, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		app = XxqApplication.getInstance();
		// Views are looked up through the host activity. This works because the inflated layout is
		// attached by the time onActivityCreated runs, and it needs these ids to be unique across
		// the whole activity.
		refreshListView = (PullToRefreshListView) getActivity().findViewById(
				R.id.me_ask_listView);
		listView = refreshListView.getRefreshableView();
		listView.setSelector(R.drawable.hide_listview_yellow_selector);
		questionAdapter = new AskListAdapter(getActivity(), questions);
		loadingLayout = (LinearLayout) getActivity().findViewById(
				R.id.me_ask_loading);
		contentLayout = (LinearLayout) getActivity().findViewById(
				R.id.me_ask_contentLayout);
		listView.setAdapter(questionAdapter);
		listView.setOnScrollListener(new MyAskScrollListener(this));
		refreshListView
				.setOnRefreshListener(new MyAskRefreshListener(
						this));
		listView.setOnItemClickListener(new MyAskItemClickListener(this));
	}

	/**
	 * Pages hold 15 questions from pageIndex on, for the uid whose page is shown.
	 */
	final void loadQuestions() {
		// Set before the request and not cleared in this class, so repeated onResume calls while
		// it is true send nothing.
		isRequesting = true;
		// No scroll load until this reply brings has_more back.
		hasMore = false;
		MessageCenter.getInstance().register(MessageType.MsgQueryUserQuestionListResult.name(),
				questionHandler);
		// The uid is read when the call is made, so whatever AppState.viewedUid holds at that
		// moment decides whose questions come back.
		app.getQuestionReplyHandler().queryUserQuestions(AppState.viewedUid, pageIndex, 15);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!isRequesting && !isFinished) {
			// When nobody is logged in, onResume sends no request at all.
			if (app.isLoggedIn()) {
				loadQuestions();
			}
		}
	}

	/**
	 * Gives helper classes the host activity, and lets them start activities through this
	 * fragment.
	 */
	FragmentActivity getHostActivity() {
		return getActivity();
	}

	void openIntent(Intent intent) {
		startActivity(intent);
	}
}
