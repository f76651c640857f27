/*
 * Dialog button handler that only closes the clicked dialog and does nothing else, whichever
 * button fired it.
 */
package com.fensanex.xxq.activities;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final AskQuestionsActivity activity;

    DismissListener(AskQuestionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
