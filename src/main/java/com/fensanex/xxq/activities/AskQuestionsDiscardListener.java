/*
 * Dialog button handler that abandons the question: it calls the activity's openWebView, closes
 * the dialog, then finishes AskQuestionsActivity without storing anything.
 */
package com.fensanex.xxq.activities;

import android.content.DialogInterface;

class AskQuestionsDiscardListener implements DialogInterface.OnClickListener
{
	final AskQuestionsActivity activity;
	
	AskQuestionsDiscardListener(AskQuestionsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.openWebView();
		dialog.dismiss();
		activity.finish();
	}
}
