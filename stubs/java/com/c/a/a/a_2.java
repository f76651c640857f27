// Stand-in for the Weibo sign-in SDK's access token; the real SDK is not available.
// Only the members the app calls (activities/SinaAuthListener, com/c/a/a/c/a_2).
package com.c.a.a;

public class a_2 {

	private final String token;
	/** expiry time in ms since the epoch; 0 when no lifetime was given */
	private final long expiresAt;

	/** token, and its lifetime in seconds from now as the sign-in answer gives it */
	public a_2(String token, String expiresIn) {
		this.token = token;
		long at = 0;
		if (expiresIn != null) {
			try {
				long seconds = Long.parseLong(expiresIn.trim());
				if (seconds > 0) {
					at = System.currentTimeMillis() + seconds * 1000L;
				}
			} catch (NumberFormatException e) {
				at = 0;
			}
		}
		this.expiresAt = at;
	}

	/** A token is present and not expired. */
	public boolean isSessionValid() {
		return token != null && token.length() > 0
				&& (expiresAt == 0 || System.currentTimeMillis() < expiresAt);
	}

	/** the token */
	public String b() {
		return token;
	}

	/** expiry time, ms since the epoch (0 = none given) */
	public long d() {
		return expiresAt;
	}
}
