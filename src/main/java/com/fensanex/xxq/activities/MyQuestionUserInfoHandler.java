/*
 * Fills the names and portraits of my-question rows once the user info query answers, then redraws
 * the list; it unregisters itself first so each query result is handled once.
 */
package com.fensanex.xxq.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.message.MessageType;

class MyQuestionUserInfoHandler extends Handler
{

	final MyQuestionSummeryActivity activity;
	
	MyQuestionUserInfoHandler(MyQuestionSummeryActivity activity)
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
			
				if(activity.userInfos!=null)
				{
		    		// Every row is checked against every returned user, e.g. a row with uid 7
		    		// takes the nickname and portrait of the user whose uid is 7; rows with no
		    		// match keep their empty name.
		    		for (int i = 0; i < activity.pageItems.size(); i++)
					{
		    			for (int j = 0; j < activity.userInfos.size(); j++)
						{
		    				if (activity.pageItems.get(i).getUid() == activity.userInfos
									.get(j).uid)
			    	    	{
		    					activity.pageItems.get(i).setPortraitUrl(activity.userInfos.get(j).portrait);
			    				activity.pageItems.get(i).setName(activity.userInfos.get(j).nickname);
			    	    	}
				    	}
					}	
					
				}
				activity.adapter.setItems(activity.pageItems);
				activity.adapter.notifyDataSetChanged();
			}
		}
	}
}
