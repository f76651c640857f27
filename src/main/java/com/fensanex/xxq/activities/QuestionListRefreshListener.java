/*
 * Clears the shown items before reloading questions, so a refresh replaces the list instead of
 * adding to it.
 */
package com.fensanex.xxq.activities;

import com.fensanex.xxq.component.RefreshListener;

class QuestionListRefreshListener implements RefreshListener
{
	final QuestionListActivity activity;
	QuestionListRefreshListener(QuestionListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onRefresh()
	{
		activity.items.clear();
		activity.loadQuestions();
	}

}
