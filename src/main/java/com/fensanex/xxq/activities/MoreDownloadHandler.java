/*
 * Handles the result of downloading the new APK for MoreActivity. It unregisters itself and closes
 * the progress dialog. On result 0 it asks the user whether to install; otherwise it shows a
 * failure toast.
 */
package com.fensanex.xxq.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fensanex.xxq.R;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.util.Logger;

class MoreDownloadHandler extends Handler {

    /**
     * 指定的MoreActivity
     */
    final MoreActivity activity;

    /**
     * 构造一个APK更新下载Handler
     *
     * @param activity 指定的MoreActivity
     */
    MoreDownloadHandler(MoreActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // 取消监听消息
        MessageCenter.getInstance()
                .unregister(MessageType.MsgDownloadNewVersionResult.name(), this);
        // 关闭进度
        activity.progressDialog.dismiss();

        Bundle data = msg.getData();
        // A missing bundle is only logged; the user sees neither a dialog nor a toast.
        if (data == null) {
            Logger.error(MoreActivity.class, "Apk download result is null.");
        } else {
            // 检测响应result为0是成功
            int result = data.getInt("result");
            if (result == 0) {
                // 显示安装对话框
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("下载成功，是否安装");
                // The confirm button gets a MoreInstallClickListener holding this handler. That
                // listener reaches installApk through the handler's activity field.
                builder.setPositiveButton(R.string.confirm,
                        new MoreInstallClickListener(
                                this));
                // A null listener means the cancel button only closes the dialog.
                builder.setNegativeButton(R.string.cancel, null);
                builder.create().show();
            } else {
                // 下载失败
                Toast.makeText(activity, "更新下载失败！",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

}
