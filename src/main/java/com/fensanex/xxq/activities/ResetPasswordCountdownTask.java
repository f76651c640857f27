package com.fensanex.xxq.activities;

import com.fensanex.xxq.R;

/**
 * 验证码计数
 */

class ResetPasswordCountdownTask implements Runnable {

	final ResetPasswordClickListener owner;

	ResetPasswordCountdownTask(ResetPasswordClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		String text = owner.activity.countdown + "s";
		owner.activity.verificationButton.setText(text);

		if (owner.activity.countdown > 0) {
			owner.activity.handler.postDelayed(this, 1000);
			owner.activity.countdown--;
		} else {
			owner.activity.verificationButton.setClickable(true);
			owner.activity.handler.removeCallbacks(owner.countdownTask);
			owner.activity.verificationButton.setText(R.string.get_prove);
			owner.activity.countdown = 60;
		}
	}

}
