/*
 * Gets download-result messages for FanListAdapter. A result of 0 in the message data, or no
 * result key at all, refreshes the adapter so rows rebind.
 */
package com.fensanex.xxq.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class FanImageHandler extends Handler {
    final FanListAdapter adapter;

    FanImageHandler(FanListAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        int result = data.getInt("result");
        if (result == 0) {
            adapter.notifyDataSetChanged();
        }
    }
}
