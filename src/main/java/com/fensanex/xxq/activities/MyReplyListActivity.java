/*
 * Lists replies written by the user in AppState.viewedUid, fetched 15 per page with
 * queryUserReplies. On page 0 it first copies the question-reply handler's cached replies and
 * reply times into its own lists and shows them, so content appears before the server answers.
 * Views are found on the host activity in onActivityCreated, where the adapter and the item-click,
 * scroll and refresh listeners are attached. onResume sends the first request when the user is
 * logged in and no request is open or loaded.
 */
package com.fensanex.xxq.activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fensanex.xxq.AppState;
import com.fensanex.xxq.R;
import com.fensanex.xxq.XxqApplication;
import com.fensanex.xxq.adapter.ReplyListAdapter;
import com.fensanex.xxq.component.PullToRefreshListView;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.event.MessageCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * MyReply List
 */
public class MyReplyListActivity extends Fragment {

	private ListView listView;

	private XxqApplication app;
	boolean hasMore;
	LinearLayout loadingLayout, contentLayout;
	PullToRefreshListView refreshListView;
	ReplyListAdapter adapter;
	int pageIndex = 0;
	boolean firstLoad = true;
	/**
	 * replies and replyTimes are passed together to setReplyData.
	 */
	List replies = new ArrayList();
	List replyTimes = new ArrayList();
	final void requestReplies() {
		// Set first, so onResume does not send a second request while this one is open.
		requesting = true;
		// Only the first page shows the cache. Later pages go straight to the server request.
		if (pageIndex == 0) {
			// show cached replies while the first page is being requested
			List replyItems = app.getQuestionReplyHandler().getCachedReplies();
			List replyTimeItems = app.getQuestionReplyHandler().getCachedReplyTimes();
			replies.addAll(replyItems);
			replyTimes.addAll(replyTimeItems);
			// With cached items, the content layout replaces the loading view. With none, the
			// loading view is still hidden, and the content layout keeps its current visibility.
			if (replies != null && replies.size() > 0) {
				adapter.setReplyData(replies, replyTimes);
				loadingLayout.setVisibility(View.GONE);
				contentLayout.setVisibility(View.VISIBLE);
			} else {
				loadingLayout.setVisibility(View.GONE);
			}
		}
		// replyHandler is registered before the query is sent, so it is in place for the result.
		MessageCenter.getInstance().register(
				MessageType.MsgQueryUserReplyListResult.name(),
				replyHandler);
		app.getQuestionReplyHandler().queryUserReplies(AppState.viewedUid,
				pageIndex, 15);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.me_reply, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		app = XxqApplication.getInstance();
		refreshListView = (PullToRefreshListView) getActivity().findViewById(
				R.id.me_reply_listView);
		listView = refreshListView.getRefreshableView();
		adapter = new ReplyListAdapter(getActivity(), app.getQuestionReplyHandler()
				.getCachedReplyTimes());
		listView.setAdapter(adapter);
		listView.setSelector(R.drawable.hide_listview_yellow_selector);
		loadingLayout = (LinearLayout) getActivity().findViewById(
				R.id.me_reply_loading);
		contentLayout = (LinearLayout) getActivity().findViewById(
				R.id.me_reply_contentLayout);
		listView.setOnItemClickListener(new MyReplyItemClickListener(this));
		listView.setOnScrollListener(new MyReplyScrollListener(this));
		refreshListView
				.setOnRefreshListener(new MyReplyRefreshListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!requesting && !loaded) {
			if (app.isLoggedIn()) {
				requestReplies();
			}
		}
	}

	Handler replyHandler = new MyReplyListHandler(this);
	/**
	 * Both start false, so the first onResume after login sends a request.
	 */
	boolean requesting = false, loaded = false;
}
