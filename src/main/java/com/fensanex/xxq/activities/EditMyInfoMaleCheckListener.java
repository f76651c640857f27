/*
 * Mirror of EditMyInfoFemaleCheckListener: checking male unchecks female and sets gender "M", and
 * unchecking it checks female and sets "F". A setChecked that changes a box fires the other
 * listener, which leaves both boxes and gender in agreement.
 */
package com.fensanex.xxq.activities;

import android.widget.CompoundButton;

class EditMyInfoMaleCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final EditMyInfoActivity activity;
	
	EditMyInfoMaleCheckListener(EditMyInfoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked)
	{
        if (isChecked) {
            activity.femaleCheck.setChecked(false);
            activity.gender = "M";
        } else {
            activity.femaleCheck.setChecked(true);
            activity.gender = "F";
        }
	}	
}
