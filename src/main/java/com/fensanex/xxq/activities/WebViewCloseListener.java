package com.fensanex.xxq.activities;

import android.view.View;

/**
 * 关闭网络视图的监听器
 */
class WebViewCloseListener implements View.OnClickListener {
	final WebViewActivity activity;

	WebViewCloseListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
