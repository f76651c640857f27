package com.fensanex.xxq.activities;

import android.content.DialogInterface;

/**
 * Closes the dialog without changing any activity state.
 */
class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final MsgActivity activity;

    DismissDialogListener2(MsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
