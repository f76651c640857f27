/*
 * Dialog button handler that keeps the unfinished question as a draft in the private "question"
 * preferences and then finishes AskQuestionsActivity. The draft holds an exist flag, the text, the
 * saved image file name, the tag id, the gold and the label name.
 */
package com.fensanex.xxq.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

class AskQuestionsSaveListener implements DialogInterface.OnClickListener
{
	final AskQuestionsActivity activity;
	
	AskQuestionsSaveListener(AskQuestionsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		final SharedPreferences prefs = activity.getSharedPreferences("question", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = prefs.edit();
		
		editor.putBoolean("exist", true);
		editor.putString("content", activity.content);
		
		if (activity.selectedBitmap != null) {
			String savedFile = activity.saveBitmap(activity.selectedBitmap);
			editor.putString("bitmapName", savedFile);
		}
		else {
			// An empty bitmapName marks a draft with no image and overwrites any file name left
			// from an earlier draft.
			editor.putString("bitmapName", "");
		}
		
		editor.putString("tag", activity.tagId);
		editor.putInt("gold", activity.gold);
		editor.putString("name", activity.labelName);
		
		// commit() writes synchronously, so the draft is stored before finish() runs.
		editor.commit();
		
		dialog.dismiss();
		
		activity.finish();
	}
};
