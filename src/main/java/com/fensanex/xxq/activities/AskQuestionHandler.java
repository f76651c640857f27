/*
 * Receives the outcome of a question submission for AskQuestionsActivity. It always re-enables the
 * confirm button and stops listening for further results. On success it clears the "exist" flag in
 * the "question" preferences, opens MyCenterActivity and finishes. On failure it shows a resubmit
 * dialog whose listeners call back into the activity.
 */
package com.fensanex.xxq.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.message.MessageType;

class AskQuestionHandler extends Handler {
    final AskQuestionsActivity activity;

    AskQuestionHandler(AskQuestionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        activity.confirmButton.setEnabled(true);
        // After this call, later results of this message type no longer reach resultHandler until
        // it is registered again.
        MessageCenter.getInstance().unregister(MessageType.MsgAskQuestionResult.name(), activity.resultHandler);
        Bundle bundle = message.getData();
        if (bundle != null) {
            // A missing "result" key reads as 0 through Bundle.getInt, so a reply without it takes
            // the success path.
            if (bundle.getInt("result") == 0) {
                activity.loadingDialog.dismiss();
                android.content.SharedPreferences.Editor editor = activity.getSharedPreferences("question", Context.MODE_PRIVATE).edit();
                editor.putBoolean("exist", false);
                editor.commit();
                Intent intent = new Intent(activity, MyCenterActivity.class);
                activity.startActivity(intent);
                activity.finish();
            } else {
                activity.loadingDialog.dismiss();
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
                builder.setMessage("\u63D0\u4EA4\u5931\u8D25\uFF0C\u662F\u5426\u91CD\u65B0\u63D0\u4EA4?");
                // The positive button only closes the dialog through RetryCancelListener; the
                // negative button resubmits through RetryListener.
                builder.setPositiveButton("\u53D6\u6D88", new RetryCancelListener(this));
                builder.setNegativeButton("\u63D0\u4EA4", new RetryListener(this));
                builder.create().show();
            }
        }
    }
}
