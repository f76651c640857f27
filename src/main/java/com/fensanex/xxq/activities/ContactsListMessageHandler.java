/*
 * Handles one page of the followed-contacts result for ContactsListActivity. It clears the loading
 * state and unregisters itself. On result 0 it appends the page, advances startPos and refreshes
 * the adapter. hasMoreData and isLoading then decide whether the scroll listener may request more.
 */
package com.fensanex.xxq.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fensanex.xxq.datamodel.XxqFollowerInfo;
import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.message.MessageType;

import java.util.List;

class ContactsListMessageHandler extends Handler
{
	final ContactsListActivity activity;
	
	ContactsListMessageHandler(ContactsListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		// isLoading is reset first, so a failed or empty reply still allows the next request.
		activity.isLoading = false;
        activity.refreshListView.onRefreshComplete();

        MessageCenter.getInstance().unregister(
                MessageType.MsgAttentionResult.name(), activity.resultHandler);
        Bundle data = msg.getData();
        if (data != null) {
            int result = data.getInt("result");
            System.out.println("result-----"+result);
            if (result == 0) {
            	activity.hasMoreData = data.getBoolean("has_more");
            	List<XxqFollowerInfo> followerList = data.getParcelableArrayList("followerList");
            	
            	if (followerList != null && followerList.size() > 0) {
            		activity.contacts.addAll(followerList);
            		// startPos counts the items received so far; for example, after pages of 20
            		// and 15 it is 35, which is the offset for the next page.
            		activity.startPos = activity.startPos + followerList.size();
            		
            		activity.contactsAdapter.setItems(activity.contacts);
            	}
            }
        }
	}	
}
