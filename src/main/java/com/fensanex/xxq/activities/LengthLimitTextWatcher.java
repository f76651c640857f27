/*
 * Text watcher for AskQuestionsActivity's content field. After each edit it shows how many
 * characters remain below maxLength. When the text seen in onTextChanged was longer than
 * maxLength, it removes the character before the cursor and restores the cursor. onTextChanged
 * runs before afterTextChanged, so previousText already holds the current text.
 */
package com.fensanex.xxq.activities;

import android.text.Editable;
import android.text.TextWatcher;

class LengthLimitTextWatcher implements TextWatcher
{

	public void afterTextChanged(Editable editable)
	{
		// The remaining count can be negative; e.g. maxLength 100 with 103 characters gives -3.
		int number = askQuestionsActivity.maxLength - editable.length();
		askQuestionsActivity.lengthTextView.setText((new StringBuilder()).append("\u60A8\u6700\u591A\u80FD\u8F93\u5165")
				.append(number).append("\u4E2A\u5B57\u7B26").toString());
		selectionStart = askQuestionsActivity.contentEdit.getSelectionStart();
		selectionEnd = askQuestionsActivity.contentEdit.getSelectionEnd();
		if (previousText.length() > askQuestionsActivity.maxLength)
		{
			editable.delete(selectionStart - 1, selectionEnd);
			int cursor = selectionEnd;
			askQuestionsActivity.contentEdit.setText(editable);
			askQuestionsActivity.contentEdit.setSelection(cursor);
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		previousText = s;
	}
	
	LengthLimitTextWatcher(AskQuestionsActivity askQuestionsActivity){
		this.askQuestionsActivity = askQuestionsActivity;
	}
	
	private final AskQuestionsActivity askQuestionsActivity;
	
	private CharSequence previousText;
	private int selectionEnd;
	private int selectionStart;


}
