/*
 * Receives a page of the user's fans for MyFansListActivity. Each reply clears requesting,
 * completes the refresh and unregisters fansHandler. A successful, non-empty page is appended to
 * fansList and pageIndex advances by its size. The adapter then receives the whole list.
 */
package com.fensanex.xxq.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fensanex.xxq.datamodel.XxqFollowerInfo;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.event.MessageCenter;

import java.util.List;

class MyFansListHandler extends Handler {
    final MyFansListActivity activity;

    MyFansListHandler(MyFansListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        this.activity.requesting = false;
        this.activity.refreshListView.onRefreshComplete();
        MessageCenter.getInstance().unregister(MessageType.MsgFollowResult.name(), this.activity.fansHandler);
        Bundle data = msg.getData();
        // On failure nothing else changes: loaded and hasMore keep their old values and the
        // loading view stays visible.
        if (data != null && data.getInt("result") == 0) {
            this.activity.loaded = true;
            // has_more gates further loads from MyFansScrollListener.
            this.activity.hasMore = data.getBoolean("has_more");
            List<XxqFollowerInfo> list = data.getParcelableArrayList("followerList");
            if (list == null || list.size() <= 0) {
                this.activity.loadingLayout.setVisibility(View.GONE);
                return;
            }
            this.activity.fansList.addAll(list);
            // The next page starts after the rows received so far.
            this.activity.pageIndex += list.size();
            this.activity.adapter.setItems(this.activity.fansList);
            this.activity.loadingLayout.setVisibility(View.GONE);
            this.activity.contentLayout.setVisibility(View.VISIBLE);
        }
    }
}
