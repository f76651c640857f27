/*
 * Receives the JSON returned by an open-platform sign-in. When both an openid and an access_token
 * are present and non-empty, it registers LoginActivity's loginHandler and logs in through the
 * account manager's loginQq with those two values.
 */
package com.fensanex.xxq.activities;

import com.fensanex.xxq.XxqApplication;
import com.fensanex.xxq.callback.JsonCallback;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.event.MessageCenter;

import org.json.JSONException;
import org.json.JSONObject;

class LoginOpenIdCallback extends JsonCallback {

	/**
	 * 开放平台参数
	 */
	private String openId = null;
	private String accessToken = null;

	/**
	 * 所属的LoginActivity
	 */
	final LoginActivity activity;

	/**
	 * 构造一个LoginOpenIdCallback
	 *
	 * @param  activity 指定的LoginActivity
	 */
	LoginOpenIdCallback(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected void onJsonResult(JSONObject json) {
		// A JSONException only prints its stack trace; any field read before it stays set.
		try {
			if (json.has("openid")) {
				openId = json.getString("openid");
			}
			if (json.has("access_token")) {
				accessToken = json.getString("access_token");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// openId and accessToken are fields, so values from an earlier callback persist when a
		// later JSON lacks those keys.
		if (openId != null && openId.length() > 0 && accessToken != null
				&& accessToken.length() > 0) {
			// 监听登陆结果
			MessageCenter.getInstance()
					.register(MessageType.MsgLoginResult.name(), activity.loginHandler);
			// 使用开放平台账号登陆
			XxqApplication.getInstance().getAccountManager()
					.loginQq(openId, accessToken);
		}
	}

}
