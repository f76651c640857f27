/*
 * Pull-to-refresh restarts paging: the offset goes back to 0 and rows are cleared before replies
 * are requested, so the result replaces the list rather than appending.
 */
package com.fensanex.xxq.activities;

import com.fensanex.xxq.component.RefreshListener;

class MyQuestionRefreshListener implements RefreshListener
{
	final MyQuestionSummeryActivity activity;
	
	MyQuestionRefreshListener(MyQuestionSummeryActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onRefresh()
	{
		activity.pageIndex = 0;
		activity.pageItems.clear();
		
		activity.requestReplies();
	}
}
