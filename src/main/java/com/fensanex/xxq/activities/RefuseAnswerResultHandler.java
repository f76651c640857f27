package com.fensanex.xxq.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fensanex.xxq.R;
import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.message.MessageType;

class RefuseAnswerResultHandler extends Handler {

	final AskAndReplyDetailActivity activity;

	RefuseAnswerResultHandler(AskAndReplyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		// Unregistered first so a single request is handled once.
		MessageCenter.getInstance().unregister(MessageType.MsgRefusedToAnswerResult.name(),
				activity.refuseHandler);
		Bundle data = msg.getData();
		if (data == null) {
			return;
		}

		int result = data.getInt("result");
		// Success replaces the evaluate and answer views with the result panel marked refused.
		// Both outcomes dismiss evaluateDialog, so it must be set when this runs.
		if (result == 0) {
			Toast.makeText(activity, "拒绝答案成功", Toast.LENGTH_SHORT).show();
			activity.evaluateDialog.dismiss();
			activity.resultLayout.setVisibility(View.VISIBLE);
			activity.evaluateButton.setVisibility(View.GONE);
			activity.answerLayout.setVisibility(View.GONE);
			((TextView) (activity.resultLayout
					.findViewById(R.id.dialog_result))).setText("此答案被拒绝");
		} else {
			Toast.makeText(activity, "拒绝答案失败", Toast.LENGTH_SHORT).show();
			activity.evaluateDialog.dismiss();
		}
	}
}
