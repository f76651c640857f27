/*
 * List item handler for the reward options. It reads the tapped option string from the list that
 * rewardMode selects and parses it into activity.gold.
 */
package com.fensanex.xxq.activities;

import android.view.View;
import android.widget.AdapterView;

class AskQuestionsRewardSelectListener implements AdapterView.OnItemClickListener
{
	final AskQuestionsActivity activity;
	
	AskQuestionsRewardSelectListener(AskQuestionsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// position indexes a freshly built option list, so that list must be in the same order as
		// the one the adapter shows.
		if (activity.rewardMode)
			activity.selectedGold = (String) activity.buildMinWealthOptions().get(position);
		else
			activity.selectedGold = (String) activity.buildWealthOptions().get(position);

		
		activity.gold = Integer.parseInt(activity.selectedGold);
	}	
}
