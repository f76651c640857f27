/*
 * Asks the server to send an SMS code to a mobile number. The mobile and password are posted to
 * one of two endpoints, chosen by isRegister, and the result code goes to onSendSmsCodeResult.
 */
package com.fensanex.xxq.request;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.fensanex.xxq.util.Logger;

/**
 * 此类用于获取验证码
 * 
 */
public class SendSmsCodeTask extends CallbackTask {
	private String mobile = null;
	private String password = null;
	/**
	 * true selects the registration endpoint and false the password-reset endpoint.
	 */
	private boolean isRegister = false;
	
	/**
	 * 构造函数
	 * @param listener 回调接口
	 * @param mobile 手机号
	 * @param password 密码
	 * @param isRegister true注册，false重置密码
	 */
	public SendSmsCodeTask(ApiCallback listener, String mobile, String password, boolean isRegister) {
		super(listener);
		this.mobile = mobile;
		this.password = password;
		this.isRegister = isRegister;
	}

	@Override
	public void run() {
		JSONObject objectResper = null;
		int res = 1;
		try {
			//准备paramter
			StringBuilder paramBuilder = new StringBuilder();
			// Neither value is checked or encoded; both are joined raw into the param value.
			paramBuilder.append("mobile=" + mobile + "&");
			paramBuilder.append("password=" + password);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("param", paramBuilder.toString()));
			objectResper = new HttpPostClient().post(
					isRegister ? "http://app.fensanex.com/user/regSendSms.jn" : "http://app.fensanex.com/user/resetPasswordSendSms.jn",
					params);
			
			//获取返回结果
			if (objectResper != null && objectResper.has("result")) {
				// A null response or a missing result key leaves res at 1.
				res = objectResper.getInt("result");
			}
			// Reached only when no JSONException was thrown.
			listener.onSendSmsCodeResult(res);
		} catch (JSONException jsonExcep) {
			Logger.error(SendSmsCodeTask.class, jsonExcep.getMessage());
		}
	}

}
