package com.fensanex.xxq.activities;

import android.app.ProgressDialog;

import com.fensanex.xxq.image.dialog.TimeoutListener;

class RegisterProgressListener implements TimeoutListener
{
	final RegisterClickListener activity;
	
	RegisterProgressListener(RegisterClickListener a)
	{
		activity = a;
	}
	@Override
	public void onTimeout(ProgressDialog dialog)
	{
	}

}
