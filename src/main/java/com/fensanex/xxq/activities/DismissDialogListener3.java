package com.fensanex.xxq.activities;

import android.content.DialogInterface;

/**
 * 设置密码
 */

class DismissDialogListener3 implements DialogInterface.OnClickListener {

	final SetPasswordResultHandler handler;

	DismissDialogListener3(SetPasswordResultHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
