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

class AcceptReplyResultHandler extends Handler {

	final AskAndReplyDetailActivity activity;

	AcceptReplyResultHandler(AskAndReplyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		// Unregistered first so a single request is handled once.
		MessageCenter.getInstance().unregister(MessageType.MsgAcceptReplyResult.name(),
				activity.acceptHandler);
		Bundle data = msg.getData();
		if (data == null) {
			return;
		}

		int result = data.getInt("result");
		// Success marks the answer accepted and swaps the evaluate and answer views for the result
		// panel. Both outcomes dismiss evaluateDialog, so it must be set.
		if (result == 0) {
			Toast.makeText(activity, "采纳成功", Toast.LENGTH_SHORT).show();
			((TextView) activity.resultLayout
					.findViewById(R.id.dialog_result)).setText("此答案已采纳");
			activity.evaluateDialog.dismiss();
			activity.resultLayout.setVisibility(View.VISIBLE);
			activity.evaluateButton.setVisibility(View.GONE);
			activity.answerLayout.setVisibility(View.GONE);
		} else {
			Toast.makeText(activity, "采纳失败", Toast.LENGTH_SHORT).show();
			activity.evaluateDialog.dismiss();
		}
	}
}
