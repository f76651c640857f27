package com.fensanex.xxq.activities;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final AskQuestionsActivity activity;

    DismissListener(AskQuestionsActivity askquestionsactivity) {
        activity = askquestionsactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
