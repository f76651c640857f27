/*
 * Takes a question list result: it ends the refresh animation, stops listening for further list
 * results, and on result 0 replaces the activity's questions and rebuilds the list; other results
 * leave the old questions in place.
 */
package com.fensanex.xxq.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.message.MessageType;

class QuestionListHandler extends Handler
{
	final QuestionListActivity activity;
	
	QuestionListHandler(QuestionListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message message)
	{
		activity.refreshListView.onRefreshComplete();
		MessageCenter.getInstance().unregister(MessageType.MsgQueryQuestionListResult.name(), activity.questionListHandler);
		
		Bundle bundle = message.getData();
		if (bundle != null)
		{
			int result = bundle.getInt("result");
			if (result == 0)
			{
				activity.questions = bundle.getParcelableArrayList("question_list");
				activity.refreshList();
			}
		}
	}	
}
