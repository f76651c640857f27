package com.fensanex.xxq.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.image.dialog.ToastUtils;

import java.util.Timer;

class ResponderResultHandler extends Handler {

	final AskAndReplyDetailActivity activity;

	ResponderResultHandler(AskAndReplyDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * 专家抢答的结果:
	 * 0 抢答成功, 返回剩余时间;
	 * -1 qId是0，或者这个提问不存在;
	 * -2 提问被别人先抢答了，会返回当前抢答的人的姓名;
	 * -3 提问已经有人解答;
	 * -4 当前用户不是专家，但是当前提问是专家区提问;
	 * -5 抢答的是自己的提问
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Unregistered first so a single grab attempt is handled once.
		MessageCenter.getInstance().unregister(MessageType.MsgResponderResult.name(),
				activity.responderHandler);
		Bundle data = msg.getData();
		if (data == null) {
			return;
		}
		// Codes outside 0 to -5 give no feedback.
		int result = data.getInt("result");
		if (result == 0) {
			activity.responderLayout.setVisibility(View.GONE);
			activity.answerLayout.setVisibility(View.VISIBLE);
			// The timer ticks every second, starting immediately. remainingTime is read under the
			// key "overplustTime" and counted down as seconds.
			activity.timer = new Timer();
			activity.timer.schedule(new ResponderPollTask(this), 0, 1000);
			activity.remainingTime = data.getInt("overplustTime");
		} else if (result == -1) {
			// qId是0，或者这个提问不存在
			ToastUtils.show(activity, "qid不为空或提问不存在");
		} else if (result == -2) {
			// 提问被别人先抢答了，会返回当前抢答的人的姓名
			Toast.makeText(activity,
					"问题被" + data.getString("answername"), Toast.LENGTH_SHORT)
					.show();
		} else if (result == -3) {
			// 提问已经有人解答
			ToastUtils.show(activity, "本提问已有解答，禁止抢答");
		} else if (result == -4) {
			// 当前用户不是专家，但是当前提问是专家区提问
			ToastUtils.show(activity, "普通用户无法抢答专家区提问");
		} else if (result == -5) {
			// 抢答的是自己的提问
			ToastUtils.show(activity, "禁止抢答自己的提问");
		}
	}
}
