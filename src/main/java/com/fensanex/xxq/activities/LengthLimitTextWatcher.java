package com.fensanex.xxq.activities;

import android.text.Editable;
import android.text.TextWatcher;

class LengthLimitTextWatcher implements TextWatcher
{

	public void afterTextChanged(Editable arg0)
	{
		int number = askQuestionsActivity.maxLength - arg0.length();
		askQuestionsActivity.lengthTextView.setText((new StringBuilder()).append("\u60A8\u6700\u591A\u80FD\u8F93\u5165")
				.append(number).append("\u4E2A\u5B57\u7B26").toString());
		selectionStart = askQuestionsActivity.contentEdit.getSelectionStart();
		selectionEnd = askQuestionsActivity.contentEdit.getSelectionEnd();
		if (previousText.length() > askQuestionsActivity.maxLength)
		{
			arg0.delete(selectionStart - 1, selectionEnd);
			int i = selectionEnd;
			askQuestionsActivity.contentEdit.setText(arg0);
			askQuestionsActivity.contentEdit.setSelection(i);
		}
	}

	public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
	{
	}

	public void onTextChanged(CharSequence charsequence, int i, int j, int k)
	{
		previousText = charsequence;
	}
	
	LengthLimitTextWatcher(AskQuestionsActivity askquestionsactivity){
		this.askQuestionsActivity = askquestionsactivity;
	}
	
	private final AskQuestionsActivity askQuestionsActivity;
	
	private CharSequence previousText;
	private int selectionEnd;
	private int selectionStart;


}
