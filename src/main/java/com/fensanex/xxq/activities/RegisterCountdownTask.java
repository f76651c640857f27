package com.fensanex.xxq.activities;

import java.util.TimerTask;

class RegisterCountdownTask extends TimerTask
{

	final RegisterClickListener activity;
	
	RegisterCountdownTask(RegisterClickListener a)
	{
		activity = a;
	}
	
	@Override
	public void run()
	{
		activity.activity.sendCodeHandler.sendEmptyMessage(0);
	}
}
