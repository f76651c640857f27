/*
 * Dialog button callback for the reset password screen that dismisses the dialog, whichever button
 * was pressed.
 */
package com.fensanex.xxq.activities;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class ResetPasswordDialogClickListener implements OnClickListener
{
	final ResetPasswordActivity activity;
	
	ResetPasswordDialogClickListener(ResetPasswordActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
