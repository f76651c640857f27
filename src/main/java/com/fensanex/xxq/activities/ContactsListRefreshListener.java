/*
 * Pull-to-refresh handler for ContactsListActivity. It resets the paging state to the first page
 * and empties the list, then requests the followed contacts again.
 */
package com.fensanex.xxq.activities;

import com.fensanex.xxq.component.RefreshListener;

class ContactsListRefreshListener implements RefreshListener
{
	final ContactsListActivity activity;
	
	ContactsListRefreshListener(ContactsListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onRefresh()
	{
    	activity.firstLoad = true;
    	activity.startPos = 0;
    	activity.hasMoreData = false;
    	activity.contacts.clear();
    	activity.requestAttentionList();
	}	
}
