/*
 * Sets MyCenterActivity's head image once the portrait download reports success. It fetches the
 * bitmap for portraitUrl from ImageLoader and rounds its corners with radius 10.
 */
package com.fensanex.xxq.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fensanex.xxq.image.ImageLoader;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.util.BitmapUtils;
import com.fensanex.xxq.util.ImageType;

class MyCenterPortraitHandler extends Handler {
    final MyCenterActivity activity;

    MyCenterPortraitHandler(MyCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The registration is dropped on every reply, so a later download needs portraitHandler
        // registered again.
        MessageCenter.getInstance().unregister(MessageType.MsgPortraitDownloadResult.name(), this.activity.portraitHandler);
        Bundle data = msg.getData();
        if (data != null && data.getInt("result") == 0) {
            // The image is looked up again by portraitUrl, so that field must still hold the
            // downloaded URL.
            this.activity.headImage.setImageBitmap(BitmapUtils.toRoundCorner(ImageLoader.getInstance(this.activity).getBitmap(this.activity.portraitUrl, ImageType.ImagePortrait), 10.0f));
        }
    }
}
