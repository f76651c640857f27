package com.fensanex.xxq.activities;

import android.content.DialogInterface;

class FinishDialogListener implements
		DialogInterface.OnClickListener {

	final AskAndReplyDetailActivity activity;

	FinishDialogListener(AskAndReplyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
