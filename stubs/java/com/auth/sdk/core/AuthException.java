// Stand-in for the Weibo sign-in SDK's exception; the real SDK is not available. Message only.
package com.auth.sdk.core;

public class AuthException extends Exception {

	private static final long serialVersionUID = 1L;

	public AuthException(String message) {
		super(message);
	}
}
