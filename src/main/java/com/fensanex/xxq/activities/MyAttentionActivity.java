/*
 * A Fragment that lists the users followed by the user in AppState.viewedUid, fetched fifteen at a
 * time through MessageCenter. Layout inflation happens in onCreateView, and list, adapter and
 * listener wiring in onActivityCreated. onResume triggers a load only when no request is pending,
 * the list is not finished and someone is logged in. The scroll, refresh and item-click helpers
 * are built with this fragment and read or change its package-private fields.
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
 * 关注列表页（个人中心与个人主页的“关注”标签）
 */
public class MyAttentionActivity extends Fragment {
	private ListView listView;
	PullToRefreshListView refreshListView;
	LinearLayout loadingLayout, contentLayout;
	FollowerListAdapter attentionAdapter;
	List attentions = new ArrayList();
	/**
	 * Offset of the next page. Starts at 0 for the first page.
	 */
	int pageIndex = 0;
	private XxqApplication app;
	/**
	 * isRequesting and isFinished gate loadAttentions from onResume.
	 */
	boolean isRefreshing, isRequesting = false, isFinished = false, hasMore = false;
	/**
	 * Created with this fragment and registered for MsgAttentionResult on every loadAttentions
	 * call.
	 */
	Handler attentionHandler = new MyAttentionHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.me_attention, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		app = XxqApplication.getInstance();
		// Looked up through the host activity, which holds the inflated layout by now. The ids
		// must therefore not clash with other views in that activity.
		refreshListView = (PullToRefreshListView) getActivity().findViewById(
				R.id.me_attention_listView);
		listView = refreshListView.getRefreshableView();
		listView.setSelector(R.drawable.hide_listview_yellow_selector);
		attentionAdapter = new FollowerListAdapter(getActivity(), attentions);
		loadingLayout = (LinearLayout) getActivity().findViewById(
				R.id.me_attention_loading);
		contentLayout = (LinearLayout) getActivity().findViewById(
				R.id.me_attention_contentLayout);
		listView.setAdapter(attentionAdapter);
		listView.setOnScrollListener(new MyAttentionScrollListener(this));
		refreshListView
				.setOnRefreshListener(new MyAttentionRefreshListener(
						this));
		listView.setOnItemClickListener(new MyAttentionItemClickListener(this));
	}

	/**
	 * Pages hold 15 users from pageIndex on, for the uid whose page is shown.
	 */
	final void loadAttentions() {
		// Raised before the request and not lowered anywhere in this class, which keeps onResume
		// from sending a second request while it is true.
		isRequesting = true;
		MessageCenter.getInstance().register(MessageType.MsgAttentionResult.name(),
				attentionHandler);
		// AppState.viewedUid is read at call time, so it decides whose followed users are
		// returned.
		app.getQuestionReplyHandler().queryAttentionList(AppState.viewedUid, pageIndex, 15);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!isRequesting && !isFinished) {
			// No request is made in onResume unless someone is logged in.
			if (app.isLoggedIn()) {
				loadAttentions();
			}
		}
	}

	/**
	 * Used by the helper classes to reach the host activity and to start activities from this
	 * fragment.
	 */
	FragmentActivity getHostActivity() {
		return getActivity();
	}

	void openIntent(Intent intent) {
		startActivity(intent);
	}
}
