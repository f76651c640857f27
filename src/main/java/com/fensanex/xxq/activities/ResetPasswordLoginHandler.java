/*
 * Ends the reset flow after the automatic login: it unregisters itself, and on result 0 finishes
 * the screen with RESULT_OK; unlike registration, no credentials are written to preferences here.
 */
package com.fensanex.xxq.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.message.MessageType;

class ResetPasswordLoginHandler extends Handler
{
	final ResetPasswordActivity activity;
	
	ResetPasswordLoginHandler(ResetPasswordActivity activity)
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
				activity.finishWithResult(ResetPasswordActivity.RESULT_OK);
			}
		}
	}

}
