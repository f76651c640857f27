/*
 * Timeout callback given to the progress dialog shown while the registration request runs; it
 * holds the click listener that made it.
 */
package com.fensanex.xxq.activities;

import android.app.ProgressDialog;

import com.fensanex.xxq.image.dialog.TimeoutListener;

class RegisterProgressListener implements TimeoutListener
{
	final RegisterClickListener owner;
	
	RegisterProgressListener(RegisterClickListener owner)
	{
		this.owner = owner;
	}
	@Override
	public void onTimeout(ProgressDialog dialog)
	{
	}

}
