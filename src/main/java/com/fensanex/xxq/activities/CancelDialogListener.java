/*
 * Closes the delete prompt built by MsgItemLongClickListener without deleting anything; this is
 * the button labelled as cancel.
 */
package com.fensanex.xxq.activities;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final MsgItemLongClickListener owner;

    CancelDialogListener(MsgItemLongClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
