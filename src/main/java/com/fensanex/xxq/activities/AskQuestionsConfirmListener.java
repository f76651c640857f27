package com.fensanex.xxq.activities;

import android.content.DialogInterface;

class AskQuestionsConfirmListener implements DialogInterface.OnClickListener {
    final AskQuestionsActivity activity;

    AskQuestionsConfirmListener(AskQuestionsActivity askquestionsactivity) {
        activity = askquestionsactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        activity.submitQuestion();
        dialoginterface.dismiss();
    }
}
