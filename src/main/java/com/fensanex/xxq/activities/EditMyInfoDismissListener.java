/*
 * Dialog button handler for EditMyInfoActivity that only closes the dialog and changes no field of
 * the activity.
 */
package com.fensanex.xxq.activities;

import android.content.DialogInterface;

class EditMyInfoDismissListener implements DialogInterface.OnClickListener
{
	final EditMyInfoActivity activity;
	
	EditMyInfoDismissListener(EditMyInfoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
    	dialog.dismiss();
	}	
}
