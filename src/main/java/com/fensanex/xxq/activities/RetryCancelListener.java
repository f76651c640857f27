package com.fensanex.xxq.activities;

import android.content.DialogInterface;

class RetryCancelListener implements DialogInterface.OnClickListener {
    final AskQuestionHandler handler;

    RetryCancelListener(AskQuestionHandler askquestionhandler) {
        handler = askquestionhandler;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
