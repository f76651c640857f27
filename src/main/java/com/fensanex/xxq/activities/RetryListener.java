package com.fensanex.xxq.activities;

import android.content.DialogInterface;

class RetryListener implements DialogInterface.OnClickListener {
    final AskQuestionHandler handler;

    RetryListener(AskQuestionHandler askquestionhandler) {
        handler = askquestionhandler;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        handler.activity.submitQuestion();
        dialoginterface.dismiss();
    }
}
