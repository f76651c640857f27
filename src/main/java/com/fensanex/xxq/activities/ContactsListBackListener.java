/*
 * Back-button handler that closes ContactsListActivity by finishing it.
 */
package com.fensanex.xxq.activities;

import android.view.View;

class ContactsListBackListener implements View.OnClickListener
{
	final ContactsListActivity activity;

	ContactsListBackListener(ContactsListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
        activity.finish();
	}	
}
