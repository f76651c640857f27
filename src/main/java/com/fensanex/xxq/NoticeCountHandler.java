/*
 * Shows the unread-notice badge on the home screen. A count above 0 becomes the badge text and is
 * saved through Prefs, while 0, a negative count or a missing key hides the badge.
 */
package com.fensanex.xxq;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fensanex.xxq.util.Prefs;

class NoticeCountHandler extends Handler {

	final MainActivity activity;

	NoticeCountHandler(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		int count = msg.getData().getInt("new_notice_count");
		if (count > 0) {
			activity.mesTipButton.setText(Integer.toString(count));
			Prefs.setMessageCount(activity, count);
			activity.mesTipButton.setVisibility(View.VISIBLE);
		} else {
			activity.mesTipButton.setVisibility(View.GONE);
		}
	}

}
