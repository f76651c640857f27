/*
 * Last step of the LoginActivity flow. When the query for the user's own info answers, it
 * unregisters itself. On result 0 it sets AppState.viewedUid to the current user's uid and opens
 * MainActivity.
 */
package com.fensanex.xxq.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fensanex.xxq.AppState;
import com.fensanex.xxq.MainActivity;
import com.fensanex.xxq.XxqApplication;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.event.MessageCenter;

/**
 * 用户信息Handler
 */
class LoginUserInfoHandler extends Handler {

	/**
	 * 指定的Activity
	 */
	final LoginActivity activity;

	/**
	 * 构造一个LoginUserInfoHandler
	 * 
	 * @param activity
	 *            指定的LoginActivity
	 */
	LoginUserInfoHandler(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// 取消监听消息
		MessageCenter.getInstance().unregister(MessageType.MsgQueryMyInfoResult.name(), this);
		Bundle data = msg.getData();
		int result = data.getInt("result");

		// Any nonzero result leaves the login screen in place without a message.
		if (result == 0) {
			// 获取我的信息成功
			AppState.viewedUid = XxqApplication.getInstance().getChatManager()
					.getCurrentUser().uid;
			// 跳转到主页面
			Intent intent = new Intent(activity, MainActivity.class);
			// 清除栈中以前的Activity
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// If MainActivity is already in the task, CLEAR_TOP closes the activities above it,
			// this login screen included; otherwise a new MainActivity is pushed on top.
			activity.startActivity(intent);
		}
	}
}
