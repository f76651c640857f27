/*
 * Handles the server-connected message by marking the application restored. If no account is held,
 * it first logs in again using the source saved in Prefs: "sina", "qq" or "native". It then
 * restores the chat session in every case.
 */
package com.fensanex.xxq;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.fensanex.xxq.datamodel.XxqAccountInfo;
import com.fensanex.xxq.util.Prefs;

class SessionRestoreHandler extends Handler {

	final XxqApplication application;

	SessionRestoreHandler(XxqApplication application) {
		this.application = application;
	}

	@Override
	public void handleMessage(Message msg) {
		application.restored = true;

		XxqAccountInfo account = application.accountManager.getAccountInfo();

		System.out.println("SharedPreferenceUtil.getLoginFrom(XxqApplication.getInstance())"
						+ Prefs.getLoginFrom(XxqApplication.getInstance()));
		
		// No account in memory: log in again the way the user last did
		if (account == null) {
			// equals is called on the stored login source, so that value must not be null. Any
			// value other than the three checked here skips re-login.
			if (Prefs.getLoginFrom(XxqApplication.getInstance()).equals("sina")) {
				application.accountManager.loginSina(Prefs
						.getUserId(XxqApplication.getInstance()), Prefs
						.getAccessToken(XxqApplication.getInstance()));
			} else if (Prefs.getLoginFrom(XxqApplication.getInstance()).equals(
					"qq")) {
				application.accountManager.loginQq(Prefs
						.getUserId(XxqApplication.getInstance()), Prefs
						.getAccessToken(XxqApplication.getInstance()));
			} else if (Prefs.getLoginFrom(XxqApplication.getInstance()).equals(
					"native")) {
				// Native login reads the phone number and password from the app preferences and is
				// skipped if either one is absent.
				SharedPreferences xxqSp= application.getAppPreferences();
                String phoneNumber= xxqSp.getString("phoneNumber", null);
                String password= xxqSp.getString("password", null);
				if (phoneNumber != null && password != null) {
					application.accountManager.loginNative(phoneNumber, password);
				}
			}
		}

		// Runs whether or not a re-login was started above.
		application.chatManager.restoreSession();
	}
}
