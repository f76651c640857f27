/*
 * Dialog button handler for AskQuestionsActivity that opens its wealth dialog and then closes the
 * clicked dialog, whichever button fired.
 */
package com.fensanex.xxq.activities;

import android.content.DialogInterface;

class AskQuestionsActionListener implements DialogInterface.OnClickListener {
    final AskQuestionsActivity activity;

    AskQuestionsActionListener(AskQuestionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showWealthDialog();
        dialog.dismiss();
    }
}
