/*
 * Reports the reset screen's verification code result: it unregisters itself, then shows a toast
 * on result 0 or a message for codes -1, -2 and -3; other codes show nothing, and unlike the
 * register flow no dialog is closed or flag set.
 */
package com.fensanex.xxq.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.image.dialog.ToastUtils;

class ResetPasswordVerifyHandler extends Handler
{
	final ResetPasswordActivity activity;
	
	ResetPasswordVerifyHandler(ResetPasswordActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message message)
	{
		MessageCenter.getInstance().unregister(MessageType.MsgQueryVerifyCodeResult.name(), activity.verifyCodeHandler);
		
		Bundle bundle = message.getData();
		if (bundle != null)
		{
			int result = bundle.getInt("result");
			if (result == 0)
			{
				ToastUtils.show(activity, "提交成功,请注意查收!");
			}
			else if (result == -1)
			{// 参数错误
				activity.showMessage("参数错误");
			}
			else if (result == -2)
			{
				activity.showMessage("短信网关错误");
			}
			else if (result == -3)
			{
				activity.showMessage("超过今天的次数限制，请明天再试");
			}
		}
	}
}
