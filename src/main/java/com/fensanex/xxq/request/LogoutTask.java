/*
 * Sends an empty POST to the logout endpoint and reports the server's result code through
 * onLogout.
 */
package com.fensanex.xxq.request;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注销（退出）的异步任务
 */
public class LogoutTask extends CallbackTask {
	/**
	 * 构造函数
	 * @param listener: API调用回调对象
	 */
	public LogoutTask(ApiCallback listener) {
		super(listener);
	}

	@Override
	public void run() {
		String url = "http://app.qa-service.example/user/logout.jn";

		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		HttpPostClient hpClient = new HttpPostClient();
		JSONObject jsonObj = hpClient.post(url, nvps);

		// The result starts at 1 and stays 1 when the reply has no result key or the value cannot
		// be read as an int; a null reply from post gives 7.
		int result = 1;
		if (jsonObj == null) {
			result = 7;
		} else {
			try {
				if (jsonObj.has("result")) {
					result = jsonObj.getInt("result");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		listener.onLogout(result);
	}
}
