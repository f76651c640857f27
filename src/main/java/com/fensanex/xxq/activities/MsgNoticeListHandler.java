/*
 * Handles one page of MsgActivity's notice list. It ends the pull-to-refresh state and stops
 * listening. On result 0 it updates hasMore and appends the received notices through addNotices.
 * An empty page or a failure hides the loading layout.
 */
package com.fensanex.xxq.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.util.ImageUtils;

import java.util.List;

class MsgNoticeListHandler extends Handler {

    /**
     * 所属的MsgActivity
     */
    final MsgActivity activity;

    /**
     * 构造一个MsgNoticeListHandler
     *
     * @param activity 指定的MsgActivity
     */
    MsgNoticeListHandler(MsgActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // 刷新完成
        activity.refreshListView.onRefreshComplete();
        // 取消监听消息
        MessageCenter.getInstance().unregister(MessageType.MsgQueryMyNoticesResult.name(),
                activity.queryNoticesHandler);

        Bundle data = msg.getData();
        if (data == null)
            return;

        if (data.getInt("result") == 0) {
            // 获取成功
            if (activity.nextPageIndex == 0) {
                // nextPageIndex 0 marks a fresh load, so old notices are dropped; later pages keep
                // them and are appended.
                activity.notices.clear();
            }
            // 获取hasMore标志位
            activity.hasMore = data.getBoolean("has_more", false);

            // Before this, hasMore is read with a default of false for a reply that lacks the key.
            List temps = data
                    .getParcelableArrayList("notice_list");
            if (temps != null && temps.size() > 0) {
                activity.addNotices(temps);
            } else {
                // With no new items the adapter is still rebound to the current list. The loading
                // layout is hidden here because addNotices is not called.
                activity.noticeAdapter.setItems(activity.notices);
                activity.noticeAdapter.notifyDataSetChanged();
                activity.loadingLayout.setVisibility(View.GONE);
            }
        } else {
            activity.loadingLayout.setVisibility(View.GONE);
            ImageUtils.showToast(activity, "获取消息失败！");
        }
    }

}
