// Stand-in for one of the QQ sign-in SDK's request exceptions; the real SDK is not available.
// Only what the bundled fragments use.
package com.tencent.a;

public class g extends Exception {

	private static final long serialVersionUID = 1L;

	public g(String message) {
		super(message);
	}
}
