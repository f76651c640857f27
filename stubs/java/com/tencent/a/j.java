// Stand-in for the QQ sign-in SDK's sign-in entry; the real SDK is not available.
// Holds the session (field a, used by com/tencent/a/ae) and starts sign-in.
// There is no QQ sign-in page or server in this build, so sign-in fails plainly.
package com.tencent.a;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class j {

	/** the session a completed sign-in is stored in */
	public s a;

	public j(s session) {
		this.a = session;
	}

	/**
	 * Starts QQ sign-in for the given scope; the outcome reaches listener on the main thread.
	 * The stand-in has no sign-in page, so it reports error -1.
	 */
	public void a(Activity activity, String scope, com.tencent.tauth.c listener) {
		final ae wrapper = new ae(this, listener, false, false);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				wrapper.a(new com.tencent.tauth.e(-1, "QQ sign-in is not available in this build", null));
			}
		});
	}
}
