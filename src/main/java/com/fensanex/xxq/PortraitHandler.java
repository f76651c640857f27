/*
 * Receives one portrait-download result for MainActivity. It first unregisters itself from
 * MessageCenter so later results are not delivered here. On result 0 it reloads the bitmap for
 * activity.portraitUrl from ImageLoader and shows it with rounded corners.
 */
package com.fensanex.xxq;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.image.ImageLoader;
import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.util.BitmapUtils;
import com.fensanex.xxq.util.ImageType;

class PortraitHandler extends Handler {

	final MainActivity activity;

	PortraitHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		MessageCenter.getInstance().unregister(
				MessageType.MsgPortraitDownloadResult.name(),
				activity.portraitHandler);

		Bundle data = msg.getData();
		if (data != null) {
			int result = data.getInt("result");
			// A missing "result" key reads as 0, so it is also treated as a successful download.
			if (result == 0) {
				activity.userHeadImage.setImageBitmap(BitmapUtils.toRoundCorner(ImageLoader.getInstance(activity)
								.getBitmap(activity.portraitUrl,
										ImageType.ImagePortrait), 10.0F));
			}
		}
	}

}
