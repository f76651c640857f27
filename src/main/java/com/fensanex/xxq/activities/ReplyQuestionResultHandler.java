package com.fensanex.xxq.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fensanex.xxq.datamodel.XxqReplyInfo;
import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.image.dialog.ToastUtils;

class ReplyQuestionResultHandler extends Handler {

	final AskAndReplyDetailActivity activity;

	ReplyQuestionResultHandler(AskAndReplyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Unregistered first so a single request is handled once.
		MessageCenter.getInstance().unregister(MessageType.MsgReplyQuestionResult.name(),
				activity.answerHandler);
		Bundle data = msg.getData();
		if (data == null) {
			return;
		}

		int result = data.getInt("result");
		// On success the returned reply becomes current and its discussion reloads. hideProgress
		// is also what the countdown calls when time reaches 0.
		if (result == 0) {
			XxqReplyInfo info = data.getParcelable("reply");
			activity.replyId = info.rid;
			activity.loadDiscussion(activity.replyId);
			ToastUtils.show(activity, " 回复成功");
			activity.hideProgress();
		} else {
			ToastUtils.show(activity, " 回复失败");
		}
	}
}
