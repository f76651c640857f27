/*
 * Lists the followers of the user whose page is shown, up to 15 per request. Its views are found
 * on the host activity in onActivityCreated, where the adapter and the scroll, refresh and
 * item-click listeners are attached, each given this fragment. A request registers fansHandler for
 * MsgFollowResult before queryFans is sent. The requesting and loaded flags keep onResume and
 * setUserVisibleHint from sending another request while either is true.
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
import com.fensanex.xxq.adapter.FollowerListAdapter;
import com.fensanex.xxq.component.PullToRefreshListView;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.event.MessageCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment of Fans
 */
public class MyFansListActivity extends Fragment {
	private ListView listView;
	PullToRefreshListView refreshListView;
	LinearLayout loadingLayout, contentLayout;
	FollowerListAdapter adapter;
	/**
	 * The FollowerListAdapter is built on this same list object.
	 */
	List fansList = new ArrayList();
	/**
	 * Page number passed to queryFans with page size 15. It starts at 0.
	 */
	int pageIndex = 0;
	private XxqApplication app;
	/**
	 * firstLoad starts true. requesting and loaded start false, so the first resume or visibility
	 * change can send a request.
	 */
	boolean firstLoad = true, requesting = false, loaded = false, hasMore;
	boolean isRefreshing;
	Handler fansHandler = new MyFansListHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.me_fans, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		app = XxqApplication.getInstance();
		// Found through getActivity(), so these ids must be in the host activity's view tree by
		// the time onActivityCreated runs.
		refreshListView = (PullToRefreshListView) getActivity().findViewById(
				R.id.me_fans_listView);
		listView = refreshListView.getRefreshableView();
		listView.setSelector(R.drawable.hide_listview_yellow_selector);
		adapter = new FollowerListAdapter(getActivity(), fansList);
		loadingLayout = (LinearLayout) getActivity().findViewById(
				R.id.me_fans_loading);
		contentLayout = (LinearLayout) getActivity().findViewById(
				R.id.me_fans_contentLayout);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new MyFansScrollListener(this));
		refreshListView
				.setOnRefreshListener(new MyFansRefreshListener(
						this));
		listView.setOnItemClickListener(new MyFansItemClickListener(this));
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			if (!requesting && !loaded) {
				requestFans();
			}
		} else {
			if (!requesting && !loaded) {
				requestFans();
			}
		}
	}

	final void requestFans() {
		// Set before sending, so the guards in onResume and setUserVisibleHint see the open
		// request.
		requesting = true;
		MessageCenter.getInstance().register(MessageType.MsgFollowResult.name(),
				fansHandler);
		// The uid whose page is shown: the homepage's user, or the signed-in user in my center.
		int uid = AppState.viewedUid;
		app.getQuestionReplyHandler().queryFans(uid, pageIndex, 15);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Requests only when the user is logged in and neither requesting nor loaded is set.
		if (!requesting && !loaded) {
			if (app.isLoggedIn()) {
				requestFans();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	FragmentActivity getHostActivity() {
		return getActivity();
	}

	void openIntent(Intent intent) {
		startActivity(intent);
	}
}
