// Stand-in for the QQ sign-in SDK's sign-in entry; the real SDK is not available.
// Holds the session (field a, used by com/tencent/a/ae) and starts sign-in.
// There is no QQ sign-in page or server in this build: sign-in completes for the test account that
// the system properties stub.qq.openid and stub.qq.token give, and fails plainly when they are unset.
package com.tencent.a;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class j {

	/** the session a completed sign-in is stored in */
	public s a;

	public j(s session) {
		this.a = session;
	}

	/**
	 * Starts QQ sign-in for the given scope; the outcome reaches listener on the main thread.
	 * Without a test account it reports error -1.
	 */
	public void a(Activity activity, String scope, com.tencent.tauth.c listener) {
		final ae wrapper = new ae(this, listener, false, false);
		final String openId = System.getProperty("stub.qq.openid");
		final String token = System.getProperty("stub.qq.token");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (openId == null || token == null) {
					wrapper.a(new com.tencent.tauth.e(-1, "QQ sign-in is not available in this build", null));
					return;
				}
				try {
					wrapper.b(new JSONObject().put("openid", openId).put("access_token", token)
							.put("expires_in", "7776000").put("pf", ""));
				} catch (JSONException e) {
					wrapper.a(new com.tencent.tauth.e(-1, e.getMessage(), null));
				}
			}
		});
	}
}
