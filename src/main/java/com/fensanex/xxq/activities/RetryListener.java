/*
 * Resubmit button of AskQuestionHandler's failure dialog. It reaches the activity through the
 * handler, calls submitQuestion again and then closes the dialog.
 */
package com.fensanex.xxq.activities;

import android.content.DialogInterface;

class RetryListener implements DialogInterface.OnClickListener {
    final AskQuestionHandler handler;

    RetryListener(AskQuestionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.activity.submitQuestion();
        dialog.dismiss();
    }
}
