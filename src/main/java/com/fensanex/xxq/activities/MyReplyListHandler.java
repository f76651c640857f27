/*
 * Applies one page of the user's reply list: it ends the refresh, clears the requesting flag so
 * the scroll listener may ask again, and on result 0 appends the question and reply-time lists,
 * advances pageIndex and shows the content.
 */
package com.fensanex.xxq.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fensanex.xxq.datamodel.XxqQuestionInfo;
import com.fensanex.xxq.datamodel.XxqReplyInfo;
import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.message.MessageType;

import java.util.ArrayList;

class MyReplyListHandler extends Handler
{
	final MyReplyListActivity activity;
	
	MyReplyListHandler(MyReplyListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		activity.refreshListView.onRefreshComplete();
		
		activity.requesting = false;
		super.handleMessage(msg);
		
		MessageCenter.getInstance().unregister(MessageType.MsgQueryUserReplyListResult.name(), activity.replyHandler);
		
		Bundle bundle = msg.getData();
		if (bundle != null)
		{
			int result = bundle.getInt("result");
			if (result == 0)
			{
				activity.loaded = true;
				// pageIndex 0 marks a first page, so earlier data is dropped and this page
				// replaces it; later pages append.
				if (activity.pageIndex == 0)
				{
					activity.replies.clear();
					activity.replyTimes.clear();
				}
				activity.hasMore = bundle.getBoolean("has_more");
				ArrayList<XxqQuestionInfo> rs = bundle.getParcelableArrayList("question_list");
				ArrayList<XxqReplyInfo> replyTimes=bundle.getParcelableArrayList("reply_list");
				if (rs != null && rs.size() > 0)
				{
					activity.replies.addAll(rs);
					activity.replyTimes.addAll(replyTimes);
					// pageIndex counts questions loaded, e.g. 20 then a page of 15 gives 35;
					// replies and replyTimes grow in parallel.
					activity.pageIndex += rs.size();
					activity.adapter.setReplyData(activity.replies,activity.replyTimes);
					
					activity.loadingLayout.setVisibility(View.GONE);
					activity.contentLayout.setVisibility(View.VISIBLE);
				}
				else
				{
					// An empty page only hides the loading view; contentLayout keeps whatever
					// visibility it had.
					activity.loadingLayout.setVisibility(View.GONE);
				}
			}
		}
	}
}
