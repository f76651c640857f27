/*
 * Completes registration after the automatic login: on result 0 it saves the phone number and the
 * MD5 of the password in the app preferences, then finishes the register screen with RESULT_OK;
 * other results leave the screen open.
 */
package com.fensanex.xxq.activities;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fensanex.xxq.XxqApplication;
import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.util.Md5Util;

class RegisterLoginHandler extends Handler
{
	final RegisterActivity activity;
	
	RegisterLoginHandler(RegisterActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);

		MessageCenter.getInstance().unregister(MessageType.MsgLoginResult.name(), activity.loginHandler);

		Bundle bundle = msg.getData();
		if (bundle != null)
		{
			int result = bundle.getInt("result");
			if (result == 0)
			{
				SharedPreferences prefs = XxqApplication.getInstance().getAppPreferences();
				Editor editor = prefs.edit();
				editor.putString("phoneNumber", activity.phoneNumber);
				editor.putString("password", Md5Util.md5(activity.password));
				// commit writes synchronously, so the saved login is stored before the screen
				// finishes.
				editor.commit();

				activity.finishWithResult(RegisterActivity.RESULT_OK);
			}
		}

	}
}
