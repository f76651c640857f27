/*
 * Each timer tick shows countdown with "s" and decrements it; at 0 the timer is cancelled, the
 * button re-enabled and relabelled and countdown reset to 60, so from 3 the ticks show 3s, 2s, 1s
 * and the fourth resets.
 */
package com.fensanex.xxq.activities;

import android.os.Handler;
import android.os.Message;

import com.fensanex.xxq.R;

class RegisterCountdownHandler extends Handler
{
	final RegisterActivity activity;
	
	RegisterCountdownHandler(RegisterActivity activity)
	{
		this.activity = activity;
	}
	
	public void handleMessage(Message message)
	{
		String text = new StringBuilder().append(activity.countdown).append("s").toString();
		if (activity.countdown > 0)
		{
			activity.verificationButton.setText(text);
			activity.countdown--;
		}
		else
		{
			// 计时完成，重置计时
			activity.verificationButton.setClickable(true);
			activity.countdownTimer.cancel();
			activity.verificationButton.setText(R.string.get_prove);
			activity.countdown = 60;
		}
	}
}
