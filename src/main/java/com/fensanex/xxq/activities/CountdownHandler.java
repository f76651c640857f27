package com.fensanex.xxq.activities;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CountdownHandler extends Handler {

	final AskAndReplyDetailActivity activity;

	CountdownHandler(AskAndReplyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int minutes = activity.remainingTime / 60;
		if (minutes > 0) {
			int seconds = activity.remainingTime - (minutes * 60);
			activity.answerTimeText.setVisibility(View.VISIBLE);
			activity.answerTimeText.setText(minutes + "分" + seconds + "秒");
		} else {
			activity.answerTimeText.setVisibility(View.VISIBLE);
			activity.answerTimeText.setText(activity.remainingTime + "秒");
		}
		// Decremented after display, so "1秒" is the last text shown before the progress hides at
		// 0.
		activity.remainingTime--;
		if (activity.remainingTime == 0) {
			// 当剩余时间为0时, 隐藏掉进度部分
			activity.hideProgress();
		}
	}
}
