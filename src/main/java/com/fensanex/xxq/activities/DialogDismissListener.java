/*
 * Dialog button listener whose only action is to dismiss the dialog that reported the click,
 * whichever button it was.
 */
package com.fensanex.xxq.activities;

import android.content.DialogInterface;

/**
 * 对话框关闭监听
 *
 */
class DialogDismissListener implements DialogInterface.OnClickListener {

	/**
	 * 指定的LoginActivity实例
	 */
	final LoginActivity activity;

	/**
	 * 构造一个DialogDismissListener
	 *
	 * @param activity
	 *            指定的LoginActivity实例
	 */
	DialogDismissListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
