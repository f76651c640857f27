/*
 * Sends the login request and always reports once through onLoginResult: code 2 for an empty user
 * name or password, 7 when no JSON reply arrives, otherwise the server's result, with an account
 * built from the reply only when that result is 0.
 */
package com.fensanex.xxq.request;

import android.net.Uri;

import com.fensanex.xxq.datamodel.XxqAccountInfo;
import com.fensanex.xxq.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginTask extends CallbackTask {
	
	/// <summary>
	/// 用户名
	/// </summary>
	private String userName = null;
	
	/// <summary>
	/// 密码
	/// </summary>
	private String password = null;

	public LoginTask(ApiCallback listener, String username, String pwd) {
		super(listener);
		
		userName = username;
		password = pwd;
	}

	@Override
	public void run() {
		// 1 remains when the reply has no result field.
		int result = 1;
		XxqAccountInfo loginInfo = null;
		
		if (userName == null || userName.length() == 0 || password == null || password.length() == 0) {
			result = 2;  // 用户名或密码为空
		} else {
			
			HttpPostClient client = new HttpPostClient();
			
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Both credentials travel inside a single form field named param, and only the user
			// name is URI-encoded.
			String parm = "userName="+Uri.encode(userName)+"&"+"password="+password;
			params.add(new BasicNameValuePair("param", parm));
			JSONObject jsObj = client.post("http://app.example/user/login.jn", params);
			
			if (jsObj == null) {
			result = 7;    // 没有得到服务器响应
			
			} else {
				try {
					
					if (jsObj.has("result")) {
						result = jsObj.getInt("result");
					}
					//登陆成功之后
					if (result == 0) {
						loginInfo = new XxqAccountInfo();
						// The account keeps the submitted credentials; each other field is filled
						// only when the reply contains it.
						loginInfo.phoneNumber = userName;
						loginInfo.password = password;

						
						if (jsObj.has("uid"))
							loginInfo.uid = jsObj.getInt("uid");

						if (jsObj.has("goldAccount"))
							loginInfo.totalAmount = jsObj.getInt("goldAccount");

						if (jsObj.has("isFreeze"))
							loginInfo.isFreeze = jsObj.getInt("isFreeze");

						if (jsObj.has("userHead")) {
							loginInfo.userHead = jsObj.getString("userHead");
						}

						if (jsObj.has("nickName")) {
							loginInfo.nickName = jsObj.getString("nickName");
						}
					}
					
				} catch (JSONException ex) {
					// A JSON error after result became 0 still reports 0, with a partly filled
					// account.
					Logger.error(LoginTask.class, ex.getMessage());
				}
			}
		}
		listener.onLoginResult(result, loginInfo);
	}
}
