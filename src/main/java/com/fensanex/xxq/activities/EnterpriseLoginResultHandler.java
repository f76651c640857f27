/*
 * Handles the login result for EnterpriseLoginActivity. It stops listening for login results,
 * closes the waiting dialog if one exists, and branches on the result code. On 0 it saves the
 * credentials and starts the query for the user's own info, so the next step runs in the
 * activity's resultHandler. Codes -1 and -2 produce a toast, and any other nonzero code is dropped
 * silently.
 */
package com.fensanex.xxq.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fensanex.xxq.XxqApplication;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.image.dialog.ToastUtils;
import com.fensanex.xxq.event.MessageCenter;

class EnterpriseLoginResultHandler extends Handler {

    /**
     * 所属的EnterpriseLoginActivity
     */
    final EnterpriseLoginActivity activity;

    /**
     * 构造一个EnterpriseLoginResultHandler
     *
     * @param activity 指定的EnterpriseLoginActivity
     */
    EnterpriseLoginResultHandler(EnterpriseLoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // 取消监听消息
        MessageCenter.getInstance().unregister(MessageType.MsgLoginResult.name(),
                activity.loginHandler);
        // 关闭等待对话框
        if (activity.progressDialog != null)
            activity.progressDialog.dismiss();
        // 获取数据
        Bundle data = msg.getData();
        if ( data != null ) {
            int result = data.getInt("result");
            if (result == 0) {
                // 统计登录成功并保存账号信息
                com.b.a.a_2.a(activity, "105001");
                // The values saved are cachedUserName and cachedPassword kept on the activity, not
                // data taken from the message.
                SharedPreferences.Editor editor = XxqApplication.getInstance()
                        .getAppPreferences().edit();
                editor.putString("phoneNumber", activity.cachedUserName);
                editor.putString("password", activity.cachedPassword);
                // commit() writes synchronously before the info query starts. resultHandler is
                // registered before queryMyInfo is called, so a quick reply still finds a
                // listener.
                editor.commit();

                // 获取用户信息
                MessageCenter.getInstance().register(MessageType.MsgQueryMyInfoResult.name(),
                        activity.resultHandler);
                // 查询我的信息
                XxqApplication.getInstance().getChatManager().queryMyInfo();
            } else if (result == -1) {
                ToastUtils.showMessage("参数错误", activity);
            } else if (result == -2) {
                ToastUtils.showMessage("用户名或密码错误", activity);
            }
        }
    }

}
