/*
 * Handles the reset password result: on result 0 it checks the network and logs in with the stored
 * phone number and the MD5 of the new password, with ResetPasswordLoginHandler closing the screen
 * on success.
 */
package com.fensanex.xxq.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fensanex.xxq.XxqApplication;
import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.util.Md5Util;

class ResetPasswordResultHandler extends Handler
{

	final ResetPasswordActivity activity;
	
	ResetPasswordResultHandler(ResetPasswordActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		MessageCenter.getInstance().unregister(MessageType.MsgResetPasswordResult.name(), activity.resetHandler);
		
		Bundle bundle = msg.getData();
		if (bundle != null)
		{
			int result = bundle.getInt("result");
			// The failure text is the default and is replaced only on result 0; the toast shows
			// after the login request has been sent.
			String text = "重置失败！";
			if (result == 0)
			{
				text = "重置成功！";
				activity.checkNetwork();
				
				MessageCenter.getInstance().register(MessageType.MsgLoginResult.name(), activity.loginHandler);
				XxqApplication.getInstance().getAccountManager().loginNative(activity.phoneNumber, Md5Util.md5(activity.password));
			}				
			Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
		}	
	}
}
