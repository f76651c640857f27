/*
 * Dialog button handler that makes AskQuestionsActivity submit its question and then closes the
 * dialog, whichever button was pressed.
 */
package com.fensanex.xxq.activities;

import android.content.DialogInterface;

class AskQuestionsConfirmListener implements DialogInterface.OnClickListener {
    final AskQuestionsActivity activity;

    AskQuestionsConfirmListener(AskQuestionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.submitQuestion();
        dialog.dismiss();
    }
}
