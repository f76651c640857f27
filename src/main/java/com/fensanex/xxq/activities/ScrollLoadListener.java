package com.fensanex.xxq.activities;

import android.widget.AbsListView;

class ScrollLoadListener implements AbsListView.OnScrollListener {
	final AskAndReplyDetailActivity activity;

	ScrollLoadListener(AskAndReplyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Fires when the last item is visible and more pages exist. Grab-reply views never page;
		// they only end the refresh.
		if (firstVisibleItem + visibleItemCount >= totalItemCount
				&& activity.hasMore) {
			if (!activity.fromGrabReply) {
				activity.loadDiscussion(activity.replyId);

			} else {
				activity.refreshListView.onRefreshComplete();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

}
