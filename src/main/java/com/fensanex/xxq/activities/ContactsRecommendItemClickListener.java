/*
 * Opens HomepageActivity for a tapped recommended contact. The XxqFollowerInfo is read from the
 * row view under the me_attention_item layout id, and its uid is sent as the "uid" extra.
 */
package com.fensanex.xxq.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fensanex.xxq.R;
import com.fensanex.xxq.datamodel.XxqFollowerInfo;

class ContactsRecommendItemClickListener implements AdapterView.OnItemClickListener
{
	final ContactsRecommendListActivity activity;
	
	ContactsRecommendItemClickListener(ContactsRecommendListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long id)
	{
		XxqFollowerInfo followerInfo = (XxqFollowerInfo) view.getTag(R.layout.me_attention_item);
		
		Intent intent = new Intent(activity, HomepageActivity.class);
		
		intent.putExtra("uid", followerInfo.uid);
		// With FLAG_ACTIVITY_CLEAR_TOP, an existing HomepageActivity in the task is reused and the
		// activities above it are closed.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		activity.startActivity(intent);
	}	
}
