// Stand-in for the QQ sign-in SDK's session keeper; the real SDK is not available.
// Only the member the bundled fragments call (com/tencent/a/ae).
package com.tencent.a;

import android.content.Context;

public class z {

	/** Remembers the signed-in open id in the session's preferences. */
	public static void b(s session, String openId) {
		Context context = session.e();
		if (context == null) {
			return;
		}
		context.getSharedPreferences("qq_session", 0).edit().putString("openid", openId).commit();
	}
}
