/*
 * Handles the verification code result: it stops listening, closes the progress dialog and records
 * whether submit may proceed, then reports the outcome with a toast on success or a message for
 * each known failure code.
 */
package com.fensanex.xxq.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.util.Logger;
import com.fensanex.xxq.image.dialog.ToastUtils;

class RegisterVerifyCodeHandler extends Handler
{
	final RegisterActivity activity;
	
	RegisterVerifyCodeHandler(RegisterActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message message)
	{
		MessageCenter.getInstance().unregister(MessageType.MsgQueryVerifyCodeResult.name(), activity.verifyCodeHandler);
		
		if(activity.progressDialog!=null){
			activity.progressDialog.dismiss();
		}
		
		Bundle bundle = message.getData();
		if (bundle != null)
		{
			int result = bundle.getInt("result");
			// A failed request drops the pending account, so the code sent before no longer counts
			activity.registering = result == 0;
			if (result == 0)
			{
				ToastUtils.show(activity, "获取验证码成功!");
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
			else if (result == -4)
			{
				activity.showMessage("用户名已存在");
			}
			else if (result == 17){
				Logger.info(RegisterActivity.class, "密码过期");
				activity.showMessage("网络异常");
			}
		}
	}
}
