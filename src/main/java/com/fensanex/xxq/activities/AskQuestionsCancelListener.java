/*
 * Dialog button handler for AskQuestionsActivity that only closes the dialog and leaves the
 * activity and its draft untouched.
 */
package com.fensanex.xxq.activities;

import android.content.DialogInterface;

class AskQuestionsCancelListener implements DialogInterface.OnClickListener
{
	final AskQuestionsActivity activity;

	AskQuestionsCancelListener(AskQuestionsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}	
}
