/*
 * Dialog button handler whose only action is to dismiss the clicked dialog, leaving the activity
 * open.
 */
package com.fensanex.xxq.activities;

import android.content.DialogInterface;

class DismissDialogListener implements android.content.DialogInterface.OnClickListener
{

	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
	
	DismissDialogListener(AskQuestionsActivity askQuestionsActivity){
		super();
		this.askQuestionsActivity = askQuestionsActivity;
	}
	private final AskQuestionsActivity askQuestionsActivity;
}
