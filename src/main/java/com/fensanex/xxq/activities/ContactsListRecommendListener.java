/*
 * Click handler that opens ContactsRecommendListActivity, leaving ContactsListActivity in the back
 * stack.
 */
package com.fensanex.xxq.activities;

import android.content.Intent;
import android.view.View;

class ContactsListRecommendListener implements View.OnClickListener
{
	final ContactsListActivity activity;

	ContactsListRecommendListener(ContactsListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
        Intent intent = new Intent(activity, ContactsRecommendListActivity.class);
        activity.startActivity(intent);
	}	
}
