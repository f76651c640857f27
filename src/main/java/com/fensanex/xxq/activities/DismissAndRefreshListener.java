package com.fensanex.xxq.activities;

import android.content.DialogInterface;

class DismissAndRefreshListener implements android.content.DialogInterface.OnClickListener
{

	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		askQuestionsActivity.showWealthDialog();
	}
	
	DismissAndRefreshListener(AskQuestionsActivity askquestionsactivity){
		super();
		this.askQuestionsActivity = askquestionsactivity;
	}
	private final AskQuestionsActivity askQuestionsActivity;
}
