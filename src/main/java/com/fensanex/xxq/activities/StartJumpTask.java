package com.fensanex.xxq.activities;

import android.content.Intent;

import com.fensanex.xxq.MainActivity;

import java.util.TimerTask;

/**
 * 跳转到主页面
 */

class StartJumpTask extends TimerTask {

	final StartActivity activity;

	StartJumpTask(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent mainIntent = new Intent(activity, MainActivity.class);
		activity.startActivity(mainIntent);
		activity.finish();
	}
}
