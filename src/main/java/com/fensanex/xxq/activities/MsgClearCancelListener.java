/*
 * Dialog button listener for the clear-all question whose only step is dismissing the dialog.
 * MsgActivity's notices and pending deletions stay as they were.
 */
package com.fensanex.xxq.activities;

import android.content.DialogInterface;

/**
 * Closes the clear-all dialog without clearing anything.
 */
class MsgClearCancelListener implements DialogInterface.OnClickListener {
    final MsgActivity activity;

    MsgClearCancelListener(MsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
