/*
 * Keeps the female and male checkboxes exclusive. Checking female unchecks male and sets gender
 * "F"; unchecking it checks male and sets "M". This works together with
 * EditMyInfoMaleCheckListener.
 */
package com.fensanex.xxq.activities;

import android.widget.CompoundButton;

class EditMyInfoFemaleCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final EditMyInfoActivity activity;
	
	EditMyInfoFemaleCheckListener(EditMyInfoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked)
	{
        if (isChecked) {
            activity.maleCheck.setChecked(false);
            activity.gender = "F";
        } else {
            activity.maleCheck.setChecked(true);
            activity.gender = "M";
        }
	}		
}
