package com.fensanex.xxq.activities;

import android.app.ProgressDialog;

import com.fensanex.xxq.image.dialog.TimeoutListener;

class RegisterCancelListener implements TimeoutListener
{

	final RegisterClickListener activity;
	
	RegisterCancelListener(RegisterClickListener a)
	{
		activity = a;
	}
	
	@Override
	public void onTimeout(ProgressDialog dialog)
	{
	}
}
