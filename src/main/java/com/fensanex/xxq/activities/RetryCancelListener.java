/*
 * Cancel button of the resubmit dialog built by AskQuestionHandler. It closes the dialog without
 * submitting again.
 */
package com.fensanex.xxq.activities;

import android.content.DialogInterface;

class RetryCancelListener implements DialogInterface.OnClickListener {
    final AskQuestionHandler handler;

    RetryCancelListener(AskQuestionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
