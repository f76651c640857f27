// Stand-in for the QQ sign-in SDK's policy holder; the real SDK is not available.
// Only the members the bundled fragment com/tencent/a/af uses.
package com.tencent.a;

import android.content.Context;

import org.json.JSONObject;

public class i {

	/** context for requests */
	Context c;
	/** 1 while a policy request runs, 0 after */
	int g;

	private JSONObject policy;

	/** Keeps the fetched policy (the fragment calls it under its compiled accessor name). */
	static void access$200(i owner, JSONObject policy) {
		owner.policy = policy;
	}
}
