// Stand-in for the QQ sign-in SDK's result listener interface; the real SDK is not available.
// Only the members the app and the bundled fragments use.
package com.tencent.tauth;

import org.json.JSONObject;

public interface c {

	/** The user cancelled. */
	void a();

	/** The request failed. */
	void a(e error);

	/** The request completed with this answer. */
	void b(JSONObject response);
}
