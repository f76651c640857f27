/*
 * Handles the portrait-download result for AskAndReplyDetailActivity on the main thread. It stops
 * listening for further download results, and on success fetches the downloaded portrait, rounds
 * its corners and shows it in the activity's header image.
 */
package com.fensanex.xxq.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fensanex.xxq.image.ImageLoader;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.util.BitmapUtils;
import com.fensanex.xxq.util.ImageType;

class AskDetailPortraitHandler extends Handler {

	/**
	 * 所属的AskAndReplyDetailActivity
	 */
	final AskAndReplyDetailActivity activity;

	/**
	 * 构造一个AskDetailPortraitHandler
	 *
	 * @param  activity 指定的AskAndReplyDetailActivity
	 */
	AskDetailPortraitHandler(AskAndReplyDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// 取消查询消息
		MessageCenter.getInstance().unregister(MessageType.MsgPortraitDownloadResult.name(),
				activity.portraitHandler);
		// 获取数据
		Bundle data = msg.getData();
		if (data != null) {
			// 获取参数
			int result = data.getInt("result");
			// Bundle.getInt returns 0 when the key is missing, so a bundle without "result" also
			// takes this success branch.
			if (result == 0) {
				// The message carries only the status. The image itself is looked up by the
				// activity's portraitUrl in the ImageLoader.
				Bitmap head = ImageLoader.getInstance(activity).getBitmap(
						activity.portraitUrl, ImageType.ImagePortrait);
				Bitmap rounder = BitmapUtils.toRoundCorner(head, 10);
				activity.headImg.setImageBitmap(rounder);
			}
		}
	}
}
