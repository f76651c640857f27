package com.fensanex.xxq.activities;

import android.content.DialogInterface;

class AskQuestionsActionListener implements DialogInterface.OnClickListener {
    final AskQuestionsActivity activity;

    AskQuestionsActionListener(AskQuestionsActivity askquestionsactivity) {
        activity = askquestionsactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        activity.showWealthDialog();
        dialoginterface.dismiss();
    }
}
