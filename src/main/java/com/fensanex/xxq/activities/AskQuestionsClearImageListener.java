/*
 * Dialog button handler that removes the picked photo from AskQuestionsActivity: it drops the
 * bitmap reference, hides the preview view and closes the dialog.
 */
package com.fensanex.xxq.activities;

import android.content.DialogInterface;
import android.view.View;

class AskQuestionsClearImageListener implements DialogInterface.OnClickListener
{
	final AskQuestionsActivity activity;
	
	AskQuestionsClearImageListener(AskQuestionsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
        activity.selectedBitmap = null;
        activity.photoView.setVisibility(View.GONE);
        dialog.dismiss();
	}	
}
