/*
 * Submits an SMS code with its mobile number, either to confirm a registration or to reset a
 * password, depending on isRegister. The result code and the flag go to onValidateSmsResult, so
 * one listener can handle both flows.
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
 * 此类用于注册时验证手机短信验证码的合法性及重置密码获取验证码验证
 * 
 */
public class ValidateSmsTask extends CallbackTask {
	private String valiCode = null;// 短信验证码
	private String mobile = null;// 手机号
	/**
	 * This flag chooses the endpoint and is echoed back in the callback.
	 */
	private boolean isRegister = false;
	
	/**
	 * 构造函数
	 * @param listener 回调接口
	 * @param valiCode 验证码
	 * @param mobile 手机号
	 * @param isRegister true注册，false重置密码
	 */
	public ValidateSmsTask(ApiCallback listener, String valiCode, String mobile, boolean isRegister) {
		super(listener);
		this.valiCode = valiCode;
		this.mobile = mobile;
		this.isRegister = isRegister;
	}

	@Override
	public void run() {
		JSONObject objectResper = null;
		int res = 1;
		try {
			//提交验证码和手机号
			StringBuilder paramBuilder = new StringBuilder();
			// Both values are joined raw into the param value, with no check or encoding.
			paramBuilder.append("valiCode=" + valiCode + "&");
			paramBuilder.append("mobile=" + mobile);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("param", paramBuilder.toString()));
			objectResper = new HttpPostClient().post(isRegister ?
					"http://app.fensanex.com/user/validateSms.jn" :
					"http://app.fensanex.com/user/resetPasswrod.jn",
					params);
			
			//提取验证码合法性
			if (objectResper == null || !objectResper.has("result")) {
				// A null response or a missing result key gives code 1, the same as the default.
				res = 1;
			} else {
				res = objectResper.getInt("result");
			}
			// Reached only when no JSONException was thrown.
			listener.onValidateSmsResult(res, isRegister);
		} catch (JSONException jsonExcep) {
			Logger.error(ValidateSmsTask.class, jsonExcep.getMessage());
		}
	}
	
}
