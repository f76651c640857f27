/*
 * Back-button handler that finishes ContactsRecommendListActivity and returns to the screen below
 * it.
 */
package com.fensanex.xxq.activities;

import android.view.View;

class ContactsRecommendBackListener implements View.OnClickListener
{
	final ContactsRecommendListActivity activity;

	ContactsRecommendBackListener(ContactsRecommendListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
        activity.finish();
	}	
}
