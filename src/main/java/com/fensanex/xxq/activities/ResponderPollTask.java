package com.fensanex.xxq.activities;

import java.util.TimerTask;

class ResponderPollTask extends TimerTask {
	final ResponderResultHandler owner;

	ResponderPollTask(ResponderResultHandler owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.countdownHandler.sendEmptyMessage(0);
	}
}
