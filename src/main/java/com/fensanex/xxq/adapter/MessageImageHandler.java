/*
 * Handler that reads an int result from each message's data Bundle and redraws the whole adapter's
 * list when that result is zero.
 */
package com.fensanex.xxq.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Refreshes the message list when a download result has result 0; a missing key also reads as 0.
 */
class MessageImageHandler extends Handler {
	final MessageAdapter adapter;

	MessageImageHandler(MessageAdapter adapter) {
		this.adapter = adapter;
	}

	public void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		int result = bundle.getInt("result");
		// Any non-zero result is ignored, leaving the rows as they were drawn.
		if (result == 0) {
			adapter.notifyDataSetChanged();
		}
	}
}
