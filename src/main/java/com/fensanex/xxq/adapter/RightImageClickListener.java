/*
 * Opens a chat message's image when the image in a right-hand row is tapped. The message is fixed
 * when the listener is built, so each row gets its own instance.
 */
package com.fensanex.xxq.adapter;

import android.text.TextUtils;
import android.view.View;

import com.fensanex.xxq.chat.ChatMessageInfo;
import com.fensanex.xxq.util.ImageViewer;

/**
 * Image tap on a right-hand message.
 */
class RightImageClickListener implements View.OnClickListener {
    final ChatDialogAdapter adapter;
    private final ChatMessageInfo message;

    RightImageClickListener(ChatDialogAdapter adapter, ChatMessageInfo message) {
        this.adapter = adapter;
        this.message = message;
    }

    /**
     * Opens the message's image in ImageViewer. A null or empty path does nothing.
     */
    @Override
    public void onClick(View view) {
        String imagePath = message.getImagePath();
        if (!TextUtils.isEmpty(imagePath)) {
            // Each tap builds a fresh ImageViewer from the adapter's context.
            ImageViewer imageViewer = new ImageViewer( adapter.context );
            imageViewer.showImage(imagePath);
        }
    }
}
