/*
 * View click handler that closes the AboutActivity given to its constructor when the view is
 * tapped.
 */
package com.fensanex.xxq.activities;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
	FinishOnClickListener(AboutActivity activity) {
		aboutActivity = activity;
	}

	public void onClick(View paramView) {
		aboutActivity.finish();
	}

	private final AboutActivity aboutActivity;
}
