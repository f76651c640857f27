/*
 * Timer task that hands each tick to the activity's countdownHandler, so button updates run on
 * that handler's thread, not the timer's.
 */
package com.fensanex.xxq.activities;

import java.util.TimerTask;

class RegisterCountdownTask extends TimerTask
{

	final RegisterClickListener owner;
	
	RegisterCountdownTask(RegisterClickListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		owner.activity.countdownHandler.sendEmptyMessage(0);
	}
}
