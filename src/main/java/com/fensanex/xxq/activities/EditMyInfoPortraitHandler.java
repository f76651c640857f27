/*
 * Handles the portrait download result for EditMyInfoActivity after unregistering itself. On
 * result 0 it rounds the downloaded image's corners and shows it in headImage; otherwise it shows
 * the rounded default image. Only the success path stores the bitmap in activity.portrait.
 */
package com.fensanex.xxq.activities;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fensanex.xxq.R;
import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.image.ImageLoader;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.util.BitmapUtils;
import com.fensanex.xxq.util.ImageType;

class EditMyInfoPortraitHandler extends Handler
{
	final EditMyInfoActivity activity;

	EditMyInfoPortraitHandler(EditMyInfoActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);

        MessageCenter.getInstance().unregister(
                MessageType.MsgPortraitDownloadResult.name(), activity.portraitHandler);
        Bundle data = msg.getData();
        if (data != null) {
            int result = data.getInt("result");
            if (result == 0) {
                // The bitmap is not carried in the message; it is looked up again from ImageLoader
                // by portraitUrl with ImageType.ImagePortrait.
                activity.portrait = BitmapUtils.toRoundCorner(ImageLoader
                        .getInstance(activity).getBitmap(activity.portraitUrl,
                                ImageType.ImagePortrait), 10.0F);
                activity.headImage.setImageBitmap(activity.portrait);
            }
            else {
                activity.headImage.setImageBitmap(BitmapUtils.toRoundCorner(
                        BitmapFactory.decodeResource(activity.getResources(),
                                R.drawable.default_img), 10.0F));
            }
        }
    }	
}
