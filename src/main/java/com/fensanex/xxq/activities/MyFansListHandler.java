package com.fensanex.xxq.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fensanex.xxq.datamodel.XxqFollowerInfo;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.event.MessageCenter;

import java.util.List;

class MyFansListHandler extends Handler {
    final MyFansListActivity activity;

    MyFansListHandler(MyFansListActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void handleMessage(Message msg) {
        // Reset before the result check, so a failed reply still ends the refresh.
        this.activity.requesting = false;
        this.activity.refreshListView.onRefreshComplete();
        MessageCenter.getInstance().unregister(MessageType.MsgFollowResult.name(), this.activity.fansHandler);
        Bundle data = msg.getData();
        // A missing "result" reads as 0 and counts as success.
        if (data != null && data.getInt("result") == 0) {
            this.activity.loaded = true;
            List<XxqFollowerInfo> list = data.getParcelableArrayList("followerList");
            // Always appends, and only refresh empties fansList.
            this.activity.fansList.addAll(list);
            if (list == null || list.size() <= 0) {
                this.activity.loadingLayout.setVisibility(8);
                return;
            }
            MyFansListActivity myFansListActivity = this.activity;
            // This grows by the whole list size: 10 rows and then 10 more give 30.
            myFansListActivity.pageIndex += this.activity.fansList.size();
            this.activity.adapter.setItems(this.activity.fansList);
            this.activity.loadingLayout.setVisibility(8);
            this.activity.contentLayout.setVisibility(0);
        }
    }
}
