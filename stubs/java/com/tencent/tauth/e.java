// Stand-in for the QQ sign-in SDK's error value; the real SDK is not available.
// Only the members the bundled fragments use.
package com.tencent.tauth;

public class e {

	/** error code */
	public final int a;
	/** error message */
	public final String b;
	/** error detail */
	public final String c;

	public e(int code, String message, String detail) {
		this.a = code;
		this.b = message;
		this.c = detail;
	}

	@Override
	public String toString() {
		return "QQ error " + a + ": " + b + (c != null ? " (" + c + ")" : "");
	}
}
