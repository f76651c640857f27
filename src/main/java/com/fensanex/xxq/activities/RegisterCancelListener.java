/*
 * Timeout callback given to the progress dialog shown while a verification code is requested; it
 * keeps the click listener that created it.
 */
package com.fensanex.xxq.activities;

import android.app.ProgressDialog;

import com.fensanex.xxq.image.dialog.TimeoutListener;

class RegisterCancelListener implements TimeoutListener
{

	final RegisterClickListener owner;
	
	RegisterCancelListener(RegisterClickListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onTimeout(ProgressDialog dialog)
	{
	}
}
