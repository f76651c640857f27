/*
 * Shows the about screen in the shared title-bar layout. The confirm button is hidden, the title
 * is set to the about string, the cancel image finishes the activity, and the app version is
 * logged as major.minor.patch.
 */
package com.fensanex.xxq.activities;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensanex.xxq.R;
import com.fensanex.xxq.util.ImageUtils;

public class AboutActivity extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.about);
		ImageView cancelImg = (ImageView)this.findViewById(R.id.title_cancel_imgview);
		Button confirmButton=(Button)this.findViewById(R.id.title_confirm);
		// The about screen has nothing to confirm, so the cancel image is the only active
		// title-bar control.
		confirmButton.setVisibility(View.GONE);
		TextView titleText = (TextView)this.findViewById(R.id.title_text);
		titleText.setText(R.string.about);	
		Log.i("devlog",String.format("版本号：%d.%d.%d", ImageUtils.getAppVersion().major,ImageUtils.getAppVersion().minor,ImageUtils.getAppVersion().patch));
		cancelImg.setOnClickListener(new FinishOnClickListener(this));
	}
}
