/*
 * Scroll handler that asks for the next page of contacts once the list is scrolled to its end.
 */
package com.fensanex.xxq.activities;

import android.widget.AbsListView;

class ContactsListScrollListener implements AbsListView.OnScrollListener
{
	final ContactsListActivity activity;
	
	ContactsListScrollListener(ContactsListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{
        // This fires when the last visible row reaches the end; for example, rows 10 to 19 of 20
        // shown gives 10 + 10 >= 20. The flags block repeated or useless requests.
        if (firstVisibleItem + visibleItemCount >= totalItemCount && activity.hasMoreData && !activity.isLoading) {
        	activity.requestAttentionList();
        }
	}	
}
