// Stand-in for the QQ sign-in SDK's HTTP helper; the real SDK is not available.
// Only the members the bundled fragments call. No QQ server is reached: requests fail plainly.
package com.tencent.a;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class aa {

	/** An HTTP answer: its body. */
	public static class Result {
		public String a;
	}

	/** Sends a request; always fails, since the stand-in has no QQ server. */
	public static Result a(Context context, String url, String method, Bundle params) throws IOException {
		throw new IOException("QQ server not available in this build (stand-in): " + method + " " + url);
	}

	/** Parses an answer body. */
	public static JSONObject d(String body) throws JSONException {
		return new JSONObject(body);
	}
}
