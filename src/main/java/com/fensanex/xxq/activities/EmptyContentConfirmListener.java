/*
 * Dialog button listener whose only action is closing the dialog, whatever button index arrives.
 */
package com.fensanex.xxq.activities;

import android.content.DialogInterface;

/**
 * 提问内容为空的提示框：确定后关闭提示，留在提问界面
 */
class EmptyContentConfirmListener implements android.content.DialogInterface.OnClickListener
{

	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
	
	EmptyContentConfirmListener(AskQuestionsActivity activity){
		super();
	}
}
