/*
 * Splash screen that reuses the about layout with its about view hidden and, after three seconds,
 * runs StartJumpTask on a Timer thread.
 */
package com.fensanex.xxq.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.fensanex.xxq.R;

import java.util.Timer;

public class StartActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		findViewById(R.id.about).setVisibility(View.GONE);
		Timer timer = new Timer();
		timer.schedule(new StartJumpTask(this), 3000);
	}

}
