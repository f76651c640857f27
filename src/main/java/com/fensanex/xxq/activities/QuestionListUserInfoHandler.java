/*
 * Receives user info for the question list: it unregisters itself so it handles one query result,
 * and on result 0 stores the returned users and lets applyUserInfos match them to items; failures
 * change nothing.
 */
package com.fensanex.xxq.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.message.MessageType;

class QuestionListUserInfoHandler extends Handler
{
	final QuestionListActivity activity;
	
	QuestionListUserInfoHandler(QuestionListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		
		MessageCenter.getInstance().unregister(MessageType.MsgQueryUserInfoResult.name(), activity.userInfoHandler);
		
		Bundle bundle = msg.getData();
		if (bundle != null)
		{
			int result = bundle.getInt("result");
			if (result == 0)
			{
				activity.userInfos = bundle.getParcelableArrayList("user_list");
				activity.applyUserInfos();
			}
		}	
	}
}
