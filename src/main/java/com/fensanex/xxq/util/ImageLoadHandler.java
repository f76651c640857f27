/*
 * Handles an image download result on the handler's thread for an ImageViewer. It first
 * unregisters itself from MessageCenter, then either calls showImage again with the downloaded URL
 * or shows a failure toast.
 */
package com.fensanex.xxq.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.image.dialog.ToastUtils;

class ImageLoadHandler extends Handler {
    final ImageViewer viewer;

    ImageLoadHandler(ImageViewer viewer ){
        super();
        this.viewer = viewer;
    }

    @Override
    public void handleMessage(Message msg){
        MessageCenter.getInstance().unregister(MessageType.MsgImageDownloadResult.name(),viewer.downloadHandler);

        Bundle data = msg.getData();

        int result = data.getInt("result");
        // A result of 0 means success; any other value, including a missing key read as 0, is
        // handled by these two branches only.
        if (result == 0) {
            String url = data.getString("url");
            viewer.showImage(url);
        } else {
            ToastUtils.show(viewer.context, "图片加载失败!");
        }
    }
}
