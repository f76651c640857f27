/*
 * Handles the result of posting a reply on the detail screen: it stops listening for further reply
 * results, then on result 0 shows a toast, stores the new reply's rid on the activity and reloads
 * the discussion for that rid before hiding the progress view; any other result only shows a
 * failure toast.
 */
package com.fensanex.xxq.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fensanex.xxq.datamodel.XxqReplyInfo;
import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.image.dialog.ToastUtils;

class AskReplyHandler extends Handler {
	final AskAndReplyDetailActivity activity;

	AskReplyHandler(AskAndReplyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		MessageCenter.getInstance().unregister(MessageType.MsgReplyQuestionResult.name(),
				activity.replyQuestionHandler);

		Bundle bundle = msg.getData();
		if (bundle != null) {
			int result = bundle.getInt("result");
			if (result == 0) {
				ToastUtils.show(activity, "回复成功");

				XxqReplyInfo reply = bundle.getParcelable("reply");

				activity.replyId = reply.rid;

				activity.loadDiscussion(activity.replyId);
				activity.hideProgress();
			} else {
				ToastUtils.show(activity, " 回复失败");
			}
		}
	}
}
