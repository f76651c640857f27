/*
 * Handles the login result for LoginActivity. It stops listening, and on result 0 saves the phone
 * number and password held by the account manager. It then registers myInfoHandler and requests
 * the user's own info, which hands the next step to that handler. Codes -1 and -2 open an error
 * dialog, and other codes do nothing.
 */
package com.fensanex.xxq.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fensanex.xxq.XxqApplication;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.event.MessageCenter;

/**
 * 登录结果消息Handler
 *
 */
class LoginResultHandler extends Handler {

	/**
	 * 指定的LoginActivity实例
	 */
	final LoginActivity activity;

	/**
	 * 构造一个登录结果Handler
	 * 
	 * @param activity
	 *            指定的LoginActivity实例
	 */
	LoginResultHandler(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	// 登录结果
	@Override
	public void handleMessage(Message msg) {
		// 取消监听消息
		MessageCenter.getInstance().unregister(MessageType.MsgLoginResult.name(),
				activity.loginHandler);
		// 获取数据
		Bundle data = msg.getData();
		if (data != null) {
			// 获取参数
			int result = data.getInt("result");
			// 获取响应状态
			if (result == 0) {
				// 保存帐户信息
				SharedPreferences.Editor editor = XxqApplication.getInstance()
						.getAppPreferences().edit();
				// The credentials come from the account manager's current account info, not from
				// the message.
				editor.putString("phoneNumber", XxqApplication.getInstance()
						.getAccountManager().getAccountInfo().phoneNumber);
				editor.putString("password", XxqApplication.getInstance()
						.getAccountManager().getAccountInfo().password);
				// The write completes synchronously here, before the info query is started.
				editor.commit();
				// 获取自己的个人信息
				MessageCenter.getInstance().register(MessageType.MsgQueryMyInfoResult.name(),
						activity.myInfoHandler);
				// 查询我的信息
				XxqApplication.getInstance().getChatManager().queryMyInfo();
			} else if (result == -1) {
				// 参数错误
				activity.showErrorDialog("参数错误");
			} else if (result == -2) {
				// 密码错误
				activity.showErrorDialog("用户名或密码错误");
			}
		}
	}

}
