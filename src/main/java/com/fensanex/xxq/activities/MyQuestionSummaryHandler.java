/*
 * Handles the replies-to-my-question result: it ends the refresh animation, shows the question
 * text, appends one row per reply to pageItems and hands them to the adapter. Rows start with no
 * name or portrait; the handler then gathers distinct reply user ids and asks the chat manager for
 * their user info, whose result MyQuestionUserInfoHandler uses to fill those fields.
 */
package com.fensanex.xxq.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.fensanex.xxq.XxqApplication;
import com.fensanex.xxq.adapter.MyQuestion;
import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.message.MessageType;

class MyQuestionSummaryHandler extends Handler
{
	final MyQuestionSummeryActivity activity;
	
	MyQuestionSummaryHandler(MyQuestionSummeryActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		
		activity.refreshListView.onRefreshComplete();
		
		MessageCenter.getInstance().unregister(MessageType.MsgQueryRepliesResult.name(), activity.repliesHandler);
		
		Bundle bundle = msg.getData();
		if (bundle != null)
		{
			int result = bundle.getInt("result");
			if (result == 0)
			{
				activity.question = bundle.getParcelable("question");				
				activity.replies = bundle.getParcelableArrayList("replies");
				if (activity.question != null)
				{
					activity.questionText.setText( activity.question.content);
				}
				// The image view is only made visible when the question has a non-empty imgUrl; it
				// is never hidden here.
				if (activity.question != null && activity.question.imgUrl != null && activity.question.imgUrl.length() > 0)
				{
					activity.questionImage.setVisibility(View.VISIBLE);
				}
				if(activity.replies!=null){
					// pageIndex counts the replies received so far, e.g. 0 plus a result of 10
					// gives 10.
					activity.pageIndex += activity.replies.size();
					for (int i = 0; i < activity.replies.size(); i++)
					{
						activity.pageItems.add( new MyQuestion(null,null,activity.replies.get(i).createTime,activity.replies.get(i).content, activity.replies.get(i).imgUrl, activity.replies.get(i).rid, activity.replies.get(i).uid));
						
					}
				}
				activity.adapter.setItems(activity.pageItems);
				activity.adapter.notifyDataSetChanged();
				if (activity.replies != null && activity.replies.size() > 0)
				{
					// Collect the repliers' user ids and request their user info
					for (int i = 0; i < activity.replies.size(); i++)
					{
						if (!activity.userIds.contains(activity.replies.get(i).uid))
						{
							Log.i("debug", "===" + activity.replies.get(i).uid);
							activity.userIds.add(Integer.valueOf(activity.replies.get(i).uid));
						}
					}
					// userIds persists across results and only gains unseen ids, e.g. from empty,
					// replies by uids 5, 7, 5 give [5, 7]; the whole list is copied into an int
					// array because queryUserInfos takes int[].
					int size = activity.userIds.size();
					int[] ids = new int[size];
					for (int i = 0; i < size; i++)
					{
						ids[i] = activity.userIds.get(i);
					}
					// Registered before the query is sent so its result reaches userInfoHandler,
					// which unregisters itself when it arrives.
					MessageCenter.getInstance().register(MessageType.MsgQueryUserInfoResult.name(), activity.userInfoHandler);
					XxqApplication.getInstance().getChatManager().queryUserInfos(ids);
				}
			}
		}		
	}
}
