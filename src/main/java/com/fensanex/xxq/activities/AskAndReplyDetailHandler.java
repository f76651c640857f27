/*
 * Handles the one reply to an ask-in-detail request for AskAndReplyDetailActivity. It stops
 * listening for further replies, then reloads the discussion for the activity's replyId, but only
 * when the result code is 0.
 */
package com.fensanex.xxq.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.message.MessageType;

class AskAndReplyDetailHandler extends Handler
{
	final AskAndReplyDetailActivity activity;

	AskAndReplyDetailHandler(AskAndReplyDetailActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);

        // The handler unregisters itself first, so each registration receives one reply; a later
        // request must register activity.askHandler again.
        MessageCenter.getInstance().unregister(
                MessageType.MsgAskInDetailResult.name(), activity.askHandler);
        Bundle data = msg.getData();
        if (data != null) {
            int result = data.getInt("result");
            if (result == 0) {
            	activity.loadDiscussion(activity.replyId);
            }
        }
    }	
}
