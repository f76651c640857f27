/*
 * Dialog button callback for the register screen that only dismisses the dialog, whichever button
 * was pressed.
 */
package com.fensanex.xxq.activities;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class RegisterDialogClickListener implements OnClickListener
{
	final RegisterActivity activity;
	
	RegisterDialogClickListener(RegisterActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}	
}
