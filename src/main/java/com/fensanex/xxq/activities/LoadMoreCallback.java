package com.fensanex.xxq.activities;

import com.fensanex.xxq.component.RefreshListener;

class LoadMoreCallback implements RefreshListener {
	final AskAndReplyDetailActivity activity;

	LoadMoreCallback(AskAndReplyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh restarts from page 0 and clears hasMore until the reload reports again.
		if (!activity.fromGrabReply) {
			activity.page = 0;
			activity.hasMore = false;
			activity.loadDiscussion(activity.replyId);
		} else {
			activity.refreshListView.onRefreshComplete();
		}
	}
}
