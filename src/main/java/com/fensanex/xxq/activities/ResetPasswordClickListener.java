package com.fensanex.xxq.activities;

import android.view.View;
import android.widget.Toast;

import com.fensanex.xxq.R;
import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.util.Md5Util;

/**
 * Handles the back, get-code and submit buttons of the reset-password screen. All state is kept on
 * the activity.
 */
public class ResetPasswordClickListener implements View.OnClickListener
{
	final ResetPasswordActivity activity;
	Runnable countdownTask;

	public ResetPasswordClickListener(ResetPasswordActivity activity)
	{
		this.activity = activity;
		countdownTask = new ResetPasswordCountdownTask(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.left_imgv:
			activity.finish();
			break;
		case R.id.register_get_verification_btn:
			requestVerifyCode();
			break;
		case R.id.register_submit:
			activity.smsCode = activity.verificationEdit.getText().toString().trim();

			if (activity.smsCode == null || activity.smsCode.length() <= 0)
			{
				Toast.makeText(activity, "验证码不能为空", Toast.LENGTH_SHORT).show();
				break;
			}

			// Registered before the request is sent so the result message has a receiver.
			MessageCenter.getInstance().register(MessageType.MsgResetPasswordResult.name(), activity.resetHandler);
			activity.app.getAccountManager().resetPassword(activity.smsCode);

			break;
		}
	}

	/**
	 * 请求验证码
	 */
	private void requestVerifyCode()
	{
		activity.checkNetwork();

		String phone = activity.phoneEdit.getText().toString().trim();
		String password = activity.passwordEdit.getText().toString().trim();
		// Trimmed input shorter than 6 characters only shows a toast. Nothing is sent and the
		// countdown does not start.
		if (password.length() < 6)
		{
			Toast.makeText(activity, "密码不能小于6位", Toast.LENGTH_LONG).show();
		} else
		{
			activity.phoneNumber = phone;
			// The first countdown tick comes one second from now. The button stays unclickable
			// until the countdown task reaches zero.
			activity.handler.postDelayed(countdownTask, 1000);
			activity.verificationButton.setClickable(false);
			activity.password = password;
			MessageCenter.getInstance().register(MessageType.MsgQueryVerifyCodeResult.name(), activity.verifyCodeHandler);
			activity.app.getAccountManager().requestVerifyCode(activity.phoneNumber, Md5Util.md5(password), false);
		}

	}
}
