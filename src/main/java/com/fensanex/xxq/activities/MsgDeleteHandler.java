/*
 * Handles the reply to a notice-deletion request. It unregisters MsgActivity's deleteHandler and,
 * on result 0, reloads the notice list from the first page.
 */
package com.fensanex.xxq.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.event.MessageCenter;

class MsgDeleteHandler extends Handler {

    /**
     * 所属的MsgActivity
     */
    final MsgActivity activity;

    /**
     * 构造一个MsgDeleteHandler
     *
     * @param activity 指定的MsgActivity
     */
    MsgDeleteHandler(MsgActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // 取消监听消息
        MessageCenter.getInstance().unregister(MessageType.MsgDeleteNoticeResult.name(),
                activity.deleteHandler);
        // 删除消息成功，重新获取消息列表
        Bundle data = msg.getData();
        if (data.getInt("result") == 0) {
            // Resetting the page index and clearing the list before loadNotices makes the reload
            // start at page 0 instead of appending to the old list.
            activity.nextPageIndex = 0; // 重置页码
            activity.notices.clear(); // 清空notices

            activity.loadNotices();
        }
    }
}
