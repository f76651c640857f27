// Stand-in for the Weibo sign-in SDK's error; the real SDK is not available. Message only.
package com.auth.sdk.core;

public class AuthError extends Exception {

	private static final long serialVersionUID = 1L;

	public AuthError(String message) {
		super(message);
	}
}
