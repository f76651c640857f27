/*
 * Exchanges a QQ openId and access token for an account. After checking that both are non-empty,
 * it POSTs them as one param string. When the server answers with result 0, it copies the returned
 * fields into an XxqAccountInfo, which is passed to onLoginResult.
 */
package com.fensanex.xxq.request;

import com.fensanex.xxq.datamodel.XxqAccountInfo;
import com.fensanex.xxq.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证qq登录是否合法的异步任务
 */
public class QqLoginTask extends CallbackTask {
	/** qq的openId */
	private String openId = null;
	/** qq的openId的accessToken */
	private String accessToken = null;

	/**
	 * 构造函数
	 * @param listener: API调用回调对象
	 */
	public QqLoginTask(ApiCallback listener, String openId, String accessToken) {
		super(listener);
		this.openId = openId;
		this.accessToken = accessToken;
	}

	@Override
	public void run() {
		int result = 1;
		XxqAccountInfo accountInfo = null;
		// Null or empty credentials give result 2 and make no network call.
		if (this.openId == null || this.openId.length() == 0 || this.accessToken == null || this.accessToken.length() == 0) {
			result = 2;
		} else {
			String url = "http://app.qa-service.example/user/loginByQQ.jn";

			StringBuilder param = new StringBuilder();
			param.append("openid=");
			param.append(openId);
			param.append("&");
			param.append("access_token=");
			param.append(accessToken);

			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("param", param.toString()));

			HttpPostClient hpClient = new HttpPostClient();
			JSONObject jsonObj = hpClient.post(url, nvps);

			// 不输出access_token
			System.out.println("param----openid=" + openId);
			System.out.println("response------qqlogin--" + jsonObj);

			if (jsonObj == null) {
				result = 7;
			} else {
				try {
					// result is required here, unlike the optional fields below; a reply without
					// it throws and is reported as 8.
					result = jsonObj.getInt("result");
					if (result == 0) {
						// accountInfo is created only for result 0, so any other code reaches the
						// listener with null. Keys absent from the reply leave whatever values
						// XxqAccountInfo starts with.
						accountInfo = new XxqAccountInfo();

						if (jsonObj.has("uid")) {
							accountInfo.uid = jsonObj.getInt("uid");
						}
						if (jsonObj.has("goldAccount")) {
							accountInfo.totalAmount = jsonObj.getInt("goldAccount");
						}
						if (jsonObj.has("isFreeze")) {
							accountInfo.isFreeze = jsonObj.getInt("isFreeze");
						}
						if (jsonObj.has("userHead")) {
							accountInfo.userHead = jsonObj.getString("userHead");
						}
						if (jsonObj.has("nickName")) {
							accountInfo.nickName = jsonObj.getString("nickName");
						}
					}
				} catch (JSONException e) {
					// If the error occurs after result 0 was read, the code becomes 8, but the
					// partly filled accountInfo is still passed along with it.
					result = 8;
					Logger.error(QqLoginTask.class, e.getMessage());
				}
			}
		}

		listener.onLoginResult(result, accountInfo);
	}
}
