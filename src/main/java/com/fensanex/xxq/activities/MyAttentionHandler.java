/*
 * Receives a page of the users the current user follows for MyAttentionActivity. Every reply
 * clears isRequesting, ends the refresh animation and unregisters attentionHandler. On a zero
 * result the list grows and the content view shows, while an empty page only hides the loading
 * view.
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

class MyAttentionHandler extends Handler {
    final MyAttentionActivity activity;

    MyAttentionHandler(MyAttentionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // This is reset before the result check, so a failed reply still frees
        // MyAttentionScrollListener to try again.
        this.activity.isRequesting = false;
        this.activity.refreshListView.onRefreshComplete();
        MessageCenter.getInstance().unregister(MessageType.MsgAttentionResult.name(), this.activity.attentionHandler);
        Bundle data = msg.getData();
        if (data != null && data.getInt("result") == 0) {
            // Replies always append, and only refresh empties the list. has_more gates
            // loading on scroll.
            this.activity.isFinished = true;
            this.activity.hasMore = data.getBoolean("has_more");
            List<XxqFollowerInfo> list = data.getParcelableArrayList("followerList");
            // An empty page leaves the content view as it was, so a first empty load shows neither
            // the loading view nor the content.
            if (list == null || list.size() <= 0) {
                this.activity.loadingLayout.setVisibility(View.GONE);
                return;
            }
            this.activity.attentions.addAll(list);
            // The next page starts after the rows received so far.
            this.activity.pageIndex += list.size();
            this.activity.attentionAdapter.setItems(this.activity.attentions);
            this.activity.loadingLayout.setVisibility(View.GONE);
            this.activity.contentLayout.setVisibility(View.VISIBLE);
        }
    }
}
