package com.fensanex.xxq.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fensanex.xxq.datamodel.XxqReplyAdditionalMessageInfo;
import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.message.MessageType;

class ReplyInDetailResultHandler extends Handler {

	final AskAndReplyDetailActivity activity;

	ReplyInDetailResultHandler(AskAndReplyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// Unregistered first so a single request is handled once.
		MessageCenter.getInstance().unregister(MessageType.MsgReplyInDetailResult.name(),
				activity.replyHandler);
		Bundle data = msg.getData();
		if (data == null) {
			return;
		}

		int result = data.getInt("result");
		// On success the new reply id becomes current and its discussion is reloaded. Failure
		// codes give no feedback.
		if (result == 0) {
			XxqReplyAdditionalMessageInfo msgInfo = data
					.getParcelable("reply_info");
			activity.replyId = msgInfo.replyId;

			activity.loadDiscussion(activity.replyId);
		}
	}
}
