/*
 * Drives the register screen's buttons: requesting a verification code, submitting the code, and
 * closing. A code request starts the countdown timer and listens for the verify code result, whose
 * handler sets registering; submit only sends the registration when that flag is set and then
 * listens for the register result.
 */
package com.fensanex.xxq.activities;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.fensanex.xxq.NetworkAlerts;
import com.fensanex.xxq.R;
import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.util.Md5Util;
import com.fensanex.xxq.image.dialog.TimeoutProgressDialog;
import com.fensanex.xxq.image.dialog.ToastUtils;

import java.util.Timer;

public class RegisterClickListener implements OnClickListener
{
	final RegisterActivity activity;
	
	public RegisterClickListener(RegisterActivity activity)
	{
		this.activity = activity;
	}
	
	/**
	 * 请求验证码（第一步）
	 * */
	private void requestVerifyCode()
	{
		NetworkAlerts.showNetworkAlert(activity);
		
		String phoneNumber = activity.phoneEdit.getText().toString().trim();
		String pswStr = activity.passwordEdit.getText().toString().trim();
		// The password is checked before the phone, so with both invalid only the password toast
		// appears.
		if (pswStr .length()<6)
		{
			Toast.makeText(activity, "密码不能小于6位", Toast.LENGTH_LONG).show();
			return;
		}
		if(RegisterActivity.isValidPhone(phoneNumber)){
			// 开始倒计时
			activity.phoneNumber = phoneNumber;
			activity.countdownTimer = new Timer();
			// Ticks start at once and repeat every 1000 ms; each posts to countdownHandler, which
			// updates the button and re-enables it at the end.
			activity.countdownTimer.schedule(new RegisterCountdownTask(this), 0, 1000);
			activity.verificationButton.setClickable(false);// 禁止连续点击
			
			activity.progressDialog = TimeoutProgressDialog.showWithTimeout(activity, 20000L, new RegisterCancelListener(this));
			
			// The handler is registered before the request so the result reaches it; the password
			// goes out as its MD5, while the plain text is kept for the later login.
			MessageCenter.getInstance().register(MessageType.MsgQueryVerifyCodeResult.name(), activity.verifyCodeHandler);
			activity.app.getAccountManager().requestVerifyCode(activity.phoneNumber,Md5Util.md5(pswStr),true);
            activity.password = pswStr;
		}else{
			ToastUtils.show(activity, "手机号错误");
		}
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// 获取验证码
		case R.id.register_get_verification_btn:
			requestVerifyCode();
			break;
			
		// 提交
		case R.id.register_submit:
			activity.smsCode = activity.verificationEdit.getText().toString().trim();
			// Any dialog left from the code request is closed so submit can show its own.
			if(activity.progressDialog != null){
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			if (TextUtils.isEmpty(activity.smsCode))
			{
				ToastUtils.show(activity, "验证码不能为空");
			}
			else
			{
				if (activity.registering)
				{
					activity.progressDialog = TimeoutProgressDialog.showWithTimeout(activity, 20000L, new RegisterProgressListener(this));
					
					MessageCenter.getInstance().register(MessageType.MsgRegisterResult.name(), activity.registerHandler);
					activity.app.getAccountManager().register(activity.smsCode);
				}
				else
				{
					ToastUtils.show(activity, "您还未获取正确验证码");
				}
			}		
			break;
			
		// 关闭
		case R.id.left_imgv:
			activity.finish();
			break;
		}
	}
}
