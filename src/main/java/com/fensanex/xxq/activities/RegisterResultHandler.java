/*
 * Handles the register result: it stops listening, closes the progress dialog, and on result 0
 * shows a toast and logs in with the stored phone number and MD5 password; codes -1, -2 and -4
 * each show their own message, and other codes show nothing.
 */
package com.fensanex.xxq.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fensanex.xxq.NetworkAlerts;
import com.fensanex.xxq.XxqApplication;
import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.util.Md5Util;
import com.fensanex.xxq.image.dialog.ToastUtils;

class RegisterResultHandler extends Handler
{
	final RegisterActivity activity;
	
	RegisterResultHandler(RegisterActivity activity)
	{
		this.activity = activity;
	}
	
	public void handleMessage(Message message)
	{
		MessageCenter.getInstance().unregister(MessageType.MsgRegisterResult.name(), activity.registerHandler);
		if(activity.progressDialog != null){
			activity.progressDialog.dismiss();
		}
		
		Bundle bundle = message.getData();
		if (bundle != null)
		{
			int result = bundle.getInt("result");
			if (result == 0)
			{
				ToastUtils.show(activity, "注册成功!");
				
				NetworkAlerts.showNetworkAlert(activity);
				
				// loginHandler is registered before the login starts so the outcome reaches
				// RegisterLoginHandler, which saves the credentials and closes the screen.
				MessageCenter.getInstance().register(MessageType.MsgLoginResult.name(), activity.loginHandler);
				XxqApplication.getInstance().getAccountManager().loginNative(activity.phoneNumber,Md5Util.md5(activity.password));
			}
			else if (result == -1)
			{// 参数错误
				activity.showMessage("参数错误");
			}
			else if (result == -2)
			{
				activity.showMessage("验证码不正确");
			}
			else if (result == -4)
			{
				activity.showMessage("用户名已存在");
			}
		}
	}
}
