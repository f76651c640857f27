// Stand-in for the QQ sign-in SDK's request listener interface; the real SDK is not available.
// Only the members the bundled fragments implement and call (com/tencent/a/ag, aj).
package com.tencent.tauth;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public interface b_2 {

	void a(JSONObject response, Object state);

	void a(ConnectTimeoutException error, Object state);

	void a(Exception error, Object state);

	void a(com.tencent.a.g error, Object state);

	void a(IOException error, Object state);

	void a(JSONException error, Object state);

	void a(MalformedURLException error, Object state);

	void a(com.tencent.a.c error, Object state);

	void a(SocketTimeoutException error, Object state);
}
