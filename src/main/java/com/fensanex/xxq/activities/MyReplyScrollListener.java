/*
 * Requests the next page of replies when the list is scrolled to its end.
 */
package com.fensanex.xxq.activities;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class MyReplyScrollListener implements OnScrollListener
{
	final MyReplyListActivity activity;
	
	MyReplyScrollListener(MyReplyListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{
		// The end is in view when first plus visible reaches the total, e.g. 8 plus 5 against 13
		// items; hasMore and requesting block requests when nothing remains or while requesting is
		// set.
		if (firstVisibleItem + visibleItemCount >= totalItemCount && activity.hasMore && !activity.requesting)
		{
			activity.requestReplies();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}
}
