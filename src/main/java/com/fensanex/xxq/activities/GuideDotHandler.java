/*
 * Shows or hides GuideActivity's openButton according to msg.what. Code 0 makes it visible, code 1
 * sets it to GONE so it takes no layout space, and any other code is ignored.
 */
package com.fensanex.xxq.activities;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class GuideDotHandler extends Handler {

    /**
     * 所属的GuideActivity
     */
    final GuideActivity activity;

    /**
     * 构造一个GuideDotHandler
     *
     * @param activity 指定的GuideActivity
     */
    GuideDotHandler(GuideActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            activity.openButton.setVisibility(View.VISIBLE);
        } else if (msg.what == 1) {
            activity.openButton.setVisibility(View.GONE);
        }
    }

}
