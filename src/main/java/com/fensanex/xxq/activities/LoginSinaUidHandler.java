/*
 * Second step of the Weibo login. Once the Sina uid query answers, it stops listening and reads
 * sina_uid from the message. It then registers loginHandler and logs in with that uid and the
 * access token that SinaAuthListener stored on the activity.
 */
package com.fensanex.xxq.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fensanex.xxq.XxqApplication;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.event.MessageCenter;

class LoginSinaUidHandler extends Handler {

	/**
	 * 所属的LoginActivity
	 */
	final LoginActivity activity;

	/**
	 * 构造一个LoginSinaUidHandler
	 *
	 * @param  activity 指定的LoginActivity
	 */
	LoginSinaUidHandler(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// 取消监听消息
		MessageCenter.getInstance().unregister(MessageType.MsgQureySinaUidResult.name(),
				activity.weiboHandler);
		Bundle data = msg.getData();
		String uid = data.getString("sina_uid");
		System.out.println("sina_uid----------" + uid);
		// 监听微博登陆结果
		MessageCenter.getInstance().register(MessageType.MsgLoginResult.name(),
				activity.loginHandler);
		// 使用微博账号登陆
		XxqApplication.getInstance().getAccountManager()
				.loginSina(uid, activity.weiboAccessToken);
	}

}
