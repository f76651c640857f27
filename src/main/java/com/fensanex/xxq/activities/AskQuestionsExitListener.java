/*
 * Dialog button handler that leaves AskQuestionsActivity; the dialog is dismissed before finish()
 * so it is closed before its activity goes away.
 */
package com.fensanex.xxq.activities;

import android.content.DialogInterface;

class AskQuestionsExitListener implements DialogInterface.OnClickListener
{
	final AskQuestionsActivity activity;

	AskQuestionsExitListener(AskQuestionsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		activity.finish();
	}	
}
