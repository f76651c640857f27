/*
 * Handles a login-result message. On result 0 it marks the application logged in, starts the chat
 * session and copies the account uid to the current chat user. When a phone number and password
 * are stored, it also starts the XMPP service with them and asks for the new notice count.
 */
package com.fensanex.xxq;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fensanex.xxq.datamodel.XxqAccountInfo;
import com.fensanex.xxq.util.Logger;

class LoginResultHandler extends Handler {

	final XxqApplication application;

	LoginResultHandler(XxqApplication application) {
		this.application = application;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle data = msg.getData();

		// Bundle.getInt returns 0 for a missing key, so a message without "result" is treated as a
		// success.
		int result = data.getInt("result");

		if (result == 0) {
			// Login succeeded.
			application.loggedIn = true;
			application.chatManager.startSession();

			XxqAccountInfo account = application.accountManager.getAccountInfo();
			if (account != null)
				application.chatManager.getCurrentUser().uid = account.uid;
			// Any other result code is ignored. The error below is logged both for a null account
			// and for one lacking a phone number or password.
			if (account != null
					&& account.phoneNumber != null
					&& account.phoneNumber.length() > 0
					&& account.password != null
					&& account.password.length() > 0) {
				Intent intent = new Intent("com.fensanex.xxq.xmpp.xmppservice");
				intent.setPackage(application.getPackageName());
				Bundle bundle = new Bundle();
				bundle.putString("username", account.phoneNumber);
				bundle.putString("password", account.password);
				intent.putExtras(bundle);
				ComponentName compName = application.startService(intent);
				// startService returns null when no matching service is found, so the notice query
				// is sent only after a successful start.
				if (compName != null) {
					application.sendQueryNoticeCount();
					Logger.info(XxqApplication.class, "Xmpp service started.");
				}
			} else {
				Logger.error(XxqApplication.class,
						"Current account info is null in login result.");
			}
		}
	}

}
