/*
 * Handles the reply to a question-detail request for AskAndReplyDetailActivity on the main thread.
 * It drops the result registration and hides the progress view. On a zero result code it stores
 * the returned question and binds it.
 */
package com.fensanex.xxq.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.event.MessageCenter;

class AskDetailHandler extends Handler {
    final AskAndReplyDetailActivity activity;

    AskDetailHandler(AskAndReplyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The registration is removed before the result is checked, so it is dropped on a failed
        // reply too.
        MessageCenter.getInstance().unregister(MessageType.MsgCanResponderResult.name(), this.activity.canResponderHandler);
        if (this.activity.progressLayout != null) {
            this.activity.progressLayout.setVisibility(View.GONE);
        }
        Bundle data = msg.getData();
        if (data != null && data.getInt("result") == 0) {
            this.activity.question = data.getParcelable("question");
            if (this.activity.question != null) {
                this.activity.bindQuestion(this.activity.question);
            }
        }
    }
}
