// Stand-in for the QQ sign-in SDK's open-API caller; the real SDK is not available.
// Only the member the bundled fragment com/tencent/a/aj calls. No QQ server is reached:
// every call fails plainly.
package com.tencent.a;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class h {

	public JSONObject a(Context context, String url, Bundle params, String method)
			throws IOException, JSONException, g, c {
		throw new IOException("QQ open API not available in this build (stand-in): " + method + " " + url);
	}
}
