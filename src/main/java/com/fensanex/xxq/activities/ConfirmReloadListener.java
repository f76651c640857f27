/*
 * Dialog button handler for MsgActivity that runs deletePendingNotices with whatever ids are
 * already in pendingDeleteIds, then closes the dialog.
 */
package com.fensanex.xxq.activities;

import android.content.DialogInterface;

class ConfirmReloadListener implements DialogInterface.OnClickListener {
    final MsgActivity activity;

    ConfirmReloadListener(MsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.deletePendingNotices();
        dialog.dismiss();
    }
}
