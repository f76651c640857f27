/*
 * Handles a logout result by clearing the logged-in flag. It then resets the account, chat
 * session, update handler and question caches, and broadcasts a user-logout intent.
 */
package com.fensanex.xxq;

import android.os.Handler;
import android.os.Message;

class LogoutHandler extends Handler {

	final XxqApplication application;

	LogoutHandler(XxqApplication application) {
		this.application = application;
	}

	@Override
	public void handleMessage(Message msg) {
		application.loggedIn = false;

		application.accountManager.reset();
		application.chatManager.clearSession();
		application.updateHandler.init();
		application.questionReplyHandler.clearCaches();
		application.sendUserLogout();
	}

}
