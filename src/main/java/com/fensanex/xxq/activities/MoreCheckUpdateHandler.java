/*
 * Handles the update-check result for MoreActivity. It closes the progress dialog, stops
 * listening, and tells showUpdateDialog whether a new version exists.
 */
package com.fensanex.xxq.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.util.Logger;

class MoreCheckUpdateHandler extends Handler {

    /**
     * 所属的MoreActivity
     */
    final MoreActivity activity;

    /**
     * 构造一个APK更新检测Handler
     *
     * @param activity 指定的MoreActivity
     */
    MoreCheckUpdateHandler(MoreActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // 关闭对话框
        activity.progressDialog.dismiss();
        // 取消监听消息
        MessageCenter.getInstance().unregister(MessageType.MsgCheckUpdateResult.name(),
                this);

        Bundle data = msg.getData();
        // hasNewVersion stays false for any nonzero result, so a failed check reaches
        // showUpdateDialog the same way as "no update".
        boolean hasNewVersion = false;
        // Without data only an error is logged, and no dialog is shown.
        if (data == null) {
            Logger.error(MoreActivity.class, "Check update result is null.");
        } else {
            // 检测响应result为0是成功
            int result = data.getInt("result");
            if (result == 0) {
                hasNewVersion = data.getBoolean("has_new_version");
            }

            activity.showUpdateDialog(hasNewVersion);
        }
    }

}
