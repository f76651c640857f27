/*
 * Dialog button listener that dismisses the dialog for any button index. It holds the
 * SetPasswordResultHandler it is given.
 */
package com.fensanex.xxq.activities;

import android.content.DialogInterface;

/**
 * 关闭设置密码失败的提示框
 */

class SetPasswordFailedDismissListener implements DialogInterface.OnClickListener {

	final SetPasswordResultHandler handler;

	SetPasswordFailedDismissListener(SetPasswordResultHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
