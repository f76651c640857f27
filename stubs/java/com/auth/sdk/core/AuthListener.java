// Stand-in for the Weibo sign-in SDK's listener interface; the real SDK is not available.
// Only the members the app implements.
package com.auth.sdk.core;

import android.os.Bundle;

public interface AuthListener {

	/** Sign-in finished; values hold access_token and expires_in. */
	void onComplete(Bundle values);

	void onException(AuthException e);

	void onError(AuthError e);

	void onCancel();
}
