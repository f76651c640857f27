/*
 * Routes clicks in the evaluation dialog of AskAndReplyDetailActivity by view id. The close icon
 * dismisses the dialog, and the adopt and no-adoption icons call acceptReply or refuseAnswer.
 * Other ids are ignored.
 */
package com.fensanex.xxq.activities;

import android.view.View;

import com.fensanex.xxq.R;

class EvaluateDialogListener implements View.OnClickListener {
    final AskAndReplyDetailActivity activity;

    EvaluateDialogListener(AskAndReplyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.evaluete_close_img:
                activity.evaluateDialog.dismiss();
                break;

            case R.id.evaluete_adopt_img:
                activity.acceptReply();
                break;

            case R.id.evaluete_noadoption_img:
                activity.refuseAnswer();
                break;
        }
    }
}
