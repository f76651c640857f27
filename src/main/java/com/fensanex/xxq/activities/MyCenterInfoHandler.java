/*
 * Handles the profile-query reply for MyCenterActivity once: it unregisters itself, and on a zero
 * result it refreshes the shown user info.
 */
package com.fensanex.xxq.activities;

import android.os.Handler;
import android.os.Message;

import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.event.MessageCenter;

class MyCenterInfoHandler extends Handler {
    final MyCenterActivity activity;

    MyCenterInfoHandler(MyCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        MessageCenter.getInstance().unregister(MessageType.MsgQueryMyInfoResult.name(), this);
        // Message.getData creates an empty Bundle when none is set, so this call does not return
        // null.
        if (msg.getData().getInt("result") == 0) {
            // Shows the refreshed profile in the header.
            this.activity.updateUserInfo();
        }
    }
}
