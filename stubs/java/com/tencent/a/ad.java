// Stand-in for the QQ sign-in SDK's open-API request; the real SDK is not available.
// Only the members the bundled fragments com/tencent/a/ag and am use.
package com.tencent.a;

import android.os.Handler;

public class ad {

	/** receives the request's outcome on the main thread (see am) */
	final Handler i;
	/** the caller's listener */
	final com.tencent.tauth.c b;

	public ad(com.tencent.tauth.c listener) {
		this.b = listener;
		this.i = new am(this);
	}

	/** The answer carried a non-zero "ret" or none: report it as a failure. */
	void b() {
		b.a(new com.tencent.tauth.e(-1, "QQ open API answered with an error", null));
	}
}
