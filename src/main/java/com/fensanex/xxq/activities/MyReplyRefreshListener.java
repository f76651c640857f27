/*
 * Resets paging state and both lists, with hasMore off, before requesting replies, so the result
 * handler sees pageIndex 0 and starts a fresh list.
 */
package com.fensanex.xxq.activities;

import com.fensanex.xxq.component.RefreshListener;

class MyReplyRefreshListener implements RefreshListener
{

	final MyReplyListActivity activity;
	
	MyReplyRefreshListener(MyReplyListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onRefresh()
	{
		activity.firstLoad = true;
		activity.pageIndex = 0;
		activity.hasMore = false;
		activity.replies.clear();
		activity.replyTimes.clear();
		
		activity.requestReplies();
	}
}
