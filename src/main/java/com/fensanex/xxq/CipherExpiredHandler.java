/*
 * Handles a cipher-expired message by clearing the application's restored flag and, only when a
 * network is up, calling HttpService.initRsaKey again.
 */
package com.fensanex.xxq;

import android.os.Handler;
import android.os.Message;

import com.fensanex.xxq.request.HttpService;

class CipherExpiredHandler extends Handler {

	final XxqApplication application;

	CipherExpiredHandler(XxqApplication application) {
		this.application = application;
	}

	@Override
	public void handleMessage(Message msg) {
		application.restored = false;
		if (application.isNetworkAvailable()) {
			HttpService.getInstance().initRsaKey();
		}
	}

}
