// Stand-in for the QQ sign-in SDK's session (token, expiry, open id); the real SDK is not available.
// Only the members the bundled fragments call, plus the constructor the sign-in entry (j) needs.
package com.tencent.a;

import android.content.Context;

public class s {

	private final Context context;
	private String accessToken;
	private long expiresAt;
	private String openId;

	public s(Context context) {
		this.context = context;
	}

	/** Keeps the access token and its lifetime in seconds from now. */
	public void a(String token, String expiresIn) {
		accessToken = token;
		expiresAt = 0;
		if (expiresIn != null) {
			try {
				expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn.trim()) * 1000L;
			} catch (NumberFormatException e) {
				expiresAt = 0;
			}
		}
	}

	/** Keeps the user's open id. */
	public void a(String openId) {
		this.openId = openId;
	}

	/** The context the session belongs to. */
	public Context e() {
		return context;
	}
}
