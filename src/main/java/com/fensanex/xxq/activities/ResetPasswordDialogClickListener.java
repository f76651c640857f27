package com.fensanex.xxq.activities;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class ResetPasswordDialogClickListener implements OnClickListener
{
	final ResetPasswordActivity activity;
	
	ResetPasswordDialogClickListener(ResetPasswordActivity a)
	{
		activity = a;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
