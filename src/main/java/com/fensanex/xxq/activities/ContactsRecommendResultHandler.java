/*
 * Handles the result of the query for contacts who added the user, for
 * ContactsRecommendListActivity. It clears the requesting flag and the refresh spinner, then
 * unregisters itself so each request gets one answer. On result 0 it marks the screen initialized
 * and appends any returned followers before handing the list to the adapter. Any other code shows
 * a network-error toast.
 */
package com.fensanex.xxq.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fensanex.xxq.datamodel.XxqFollowerInfo;
import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.image.dialog.ToastUtils;

import java.util.List;

class ContactsRecommendResultHandler extends Handler 
{
	final ContactsRecommendListActivity activity;
	
	ContactsRecommendResultHandler(ContactsRecommendListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		activity.requesting = false;
        activity.refreshListView.onRefreshComplete();
        
        MessageCenter.getInstance().unregister(
                MessageType.MsgQueryContactsBeAddedResult.name(), activity.resultHandler);
        Bundle data = msg.getData();
        if (data != null) {
            int result = data.getInt("result");
            System.out.println("result-----"+result);
            if (result == 0) {
            	// initialized is set on every successful answer, including one with an empty list.
            	activity.initialized = true;
            	
            	List<XxqFollowerInfo> followers = data.getParcelableArrayList("contactsBeAddedList");
            	
            	if (followers != null && followers.size() > 0) {
            		activity.contacts.addAll(followers);
	            	activity.adapter.setFollowers(activity.contacts);
            	}
            }
            else {
            	ToastUtils.show(activity, "网络异常");
            }
        }
	}	
}
