/*
 * Logs in through a Sina account by posting its uid and access token. On result 0 it builds an
 * XxqAccountInfo from the optional response keys and passes it to onLoginResult; any other outcome
 * passes a null account.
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
 * 此类实现新浪微博登录
 */
public class SinaLoginTask extends CallbackTask {
	private String sinaUid = null;
	private String accessToken = null;
	
	/**
	 * 构造函数
	 * @param listener 回调接口
	 * @param sinaUid sina的uid
	 * @param accessToken token
	 */
	public SinaLoginTask(ApiCallback listener, String sinaUid, String accessToken) {
		super(listener);
		this.sinaUid = sinaUid;
		this.accessToken = accessToken;
	}

	@Override
	public void run() {
		JSONObject jObjectResper = null;
		XxqAccountInfo account = null;
		int res = 1;
		
		// A null or empty value for either credential reports code 2 without a request.
		if (sinaUid == null || sinaUid.length() == 0 || accessToken == null || accessToken.length() == 0) {
			res = 2;
		} else {
			StringBuilder paramBuilder = new StringBuilder();
			paramBuilder.append("sina_uid=" + sinaUid + "&");
			paramBuilder.append("access_token=" + accessToken);
			
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("param", paramBuilder.toString()));
			jObjectResper = new HttpPostClient().post("http://app.fensanex.com/user/loginBySinaWB.jn", params);
			System.out.println("response------sinalogin--" + jObjectResper);
			if (jObjectResper == null) {
				// A null response is reported as code 7.
				res = 7;
			} else {
				try {
					// result is mandatory; a missing key goes to the catch block, which reports
					// code 8.
					res = jObjectResper.getInt("result");
					if (res == 0) {
						account = new XxqAccountInfo();
						// All account keys are optional. goldAccount is stored in totalAmount.
						if (jObjectResper.has("uid")) {
							account.uid = jObjectResper.getInt("uid");
						}
						if (jObjectResper.has("goldAccount")) {
							account.totalAmount = jObjectResper.getInt("goldAccount");
						}
						if (jObjectResper.has("isFreeze")) {
							account.isFreeze = jObjectResper.getInt("isFreeze");
						}
						if (jObjectResper.has("userHead")) {
							account.userHead = jObjectResper.getString("userHead");
						}
						if (jObjectResper.has("nickName")) {
							account.nickName = jObjectResper.getString("nickName");
						}
					}
				} catch (JSONException e) {
					// The account may already be created and partly filled at this point, and it
					// is still passed to the listener alongside code 8.
					res = 8;
					Logger.error(QqLoginTask.class, e.getMessage());
				} 
			}
		}

		// Called exactly once on every path.
		listener.onLoginResult(res, account);
	}
	
}
