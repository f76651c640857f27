/*
 * Dialog button listener that closes the dialog it was pressed in, whatever the button index, and
 * then has AskQuestionsActivity show its wealth dialog.
 */
package com.fensanex.xxq.activities;

import android.content.DialogInterface;

class DismissAndShowWealthListener implements android.content.DialogInterface.OnClickListener
{

	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		askQuestionsActivity.showWealthDialog();
	}
	
	DismissAndShowWealthListener(AskQuestionsActivity askQuestionsActivity){
		super();
		this.askQuestionsActivity = askQuestionsActivity;
	}
	private final AskQuestionsActivity askQuestionsActivity;
}
