package com.fensanex.xxq.activities;

import com.fensanex.xxq.R;

/**
 * 验证码计数
 */

class ResetPasswordCountdownTask implements Runnable {

	final ResetPasswordClickListener _owner;

	ResetPasswordCountdownTask(ResetPasswordClickListener owner) {
		_owner = owner;
	}

	@Override
	public void run() {
		String text = _owner.activity.countdown + "s";
		_owner.activity.verificationButton.setText(text);

		if (_owner.activity.countdown > 0) {
			_owner.activity.handler.postDelayed(this, 1000);
			_owner.activity.countdown--;
		} else {
			_owner.activity.verificationButton.setClickable(true);
			_owner.activity.handler.removeCallbacks(_owner.countdownTask);
			_owner.activity.verificationButton.setText(R.string.get_prove);
			_owner.activity.countdown = 60;
		}
	}

}
