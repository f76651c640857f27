// Stand-in for the Weibo sign-in SDK's sign-in entry; the real SDK is not available.
// Only what LoginActivity calls. There is no Weibo sign-in page in this build: sign-in completes
// for the test account whose token the system property stub.weibo.token gives, and reports that
// sign-in is not available when it is unset.
package com.auth.sdk.core;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Weibo {

	/** Starts Weibo sign-in; the outcome reaches listener on the main thread. */
	public void authorize(Activity activity, final AuthListener listener) {
		final String token = System.getProperty("stub.weibo.token");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (token == null) {
					listener.onError(new AuthError("微博登录暂不可用"));
					return;
				}
				Bundle values = new Bundle();
				values.putString("access_token", token);
				// Fixed at 86400 here, whereas the real SDK passes on the lifetime the server
				// granted.
				values.putString("expires_in", "86400");
				listener.onComplete(values);
			}
		});
	}
}
