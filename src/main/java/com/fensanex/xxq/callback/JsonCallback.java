/*
 * Implements the three callbacks of com.tencent.tauth.c. b hands the JSON response to the
 * subclass's onJsonResult, while a() and a(error) only write log lines and never reach the
 * subclass.
 */
package com.fensanex.xxq.callback;

import com.fensanex.xxq.util.Logger;

import org.json.JSONObject;

/**
 * QQ开放平台请求的回调，成功时把返回的JSON交给子类
 */
public abstract class JsonCallback implements com.tencent.tauth.c {

	protected abstract void onJsonResult(JSONObject json);

	@Override
	public void b(JSONObject response) {
		onJsonResult(response);
	}

	@Override
	public void a() {
		Logger.info(JsonCallback.class, "QQ request canceled.");
	}

	@Override
	public void a(com.tencent.tauth.e error) {
		// Both error fields go into the log line as they are, with the first formatted as an
		// integer.
		Logger.error(JsonCallback.class, String.format("QQ request failed: %d %s", error.a, error.b));
	}
}
