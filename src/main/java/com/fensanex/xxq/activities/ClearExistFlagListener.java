/*
 * Dialog button handler for AskQuestionsActivity that clears the "exist" flag in the "question"
 * preferences, closes the dialog and finishes that activity.
 */
package com.fensanex.xxq.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

class ClearExistFlagListener implements android.content.DialogInterface.OnClickListener
{

	public void onClick(DialogInterface dialog, int which)
	{
		SharedPreferences.Editor editor = askQuestionsActivity.getSharedPreferences("question", Context.MODE_PRIVATE).edit();
		editor.putBoolean("exist", false);
		// commit writes synchronously, so the flag is already false when QuestionListActivity next
		// reads it.
		editor.commit();
		dialog.dismiss();
		askQuestionsActivity.finish();
	}
	
	ClearExistFlagListener(AskQuestionsActivity askQuestionsActivity){
		super();
		this.askQuestionsActivity = askQuestionsActivity;
	}
	private final AskQuestionsActivity askQuestionsActivity;
}
