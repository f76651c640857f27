/*
 * Asks the Weibo account API for the uid that belongs to an app key and access token, and reports
 * a code and that uid to onWeiboUidResult. It uses its own DefaultHttpClient with 80-second
 * timeouts instead of HttpPostClient, so no token or cipher from HttpService is involved.
 */
package com.fensanex.xxq.request;

import android.text.TextUtils;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class WeiboUidTask extends CallbackTask {

	//[input]
	private String source = null;
	private String accessToken = null;
	
	public WeiboUidTask(ApiCallback target, String appKey, String weiboToken)
	{
		super(target);
		
		source = appKey;
		accessToken = weiboToken;
		
	}
	
	@Override
	public void run()
	{
		// The code stays 1 on a completed call, and success shows as a non-null uid. Empty inputs
		// give 2 without a request, and a null response gives 7.
		int retValue = 1;
		String uid = null;
		
		if(TextUtils.isEmpty(source) || TextUtils.isEmpty(accessToken))
		{
			retValue = 2;
		}
		else
		{
			HttpGet httpRequest = new HttpGet("https://api.weibo.com/2/account/get_uid.json?source=" + source + "&access_token=" + accessToken);
			HttpParams httpParameters = new BasicHttpParams();
			int timeoutConnection = 80000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			int timeoutSocket = 80000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
			try {
				HttpResponse httpResponse = httpClient.execute(httpRequest);
				if (httpResponse == null) {
					retValue = 7;
				}
				else
				{
					// Any body is parsed whatever its status, and one without "uid" leaves uid
					// null. Any exception is printed, and the callback still fires.
					String result = EntityUtils.toString(httpResponse.getEntity());
					JSONObject weiboResult = new JSONObject(result);
					if (weiboResult.has("uid")) {
						uid = weiboResult.getString("uid");
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		
		listener.onWeiboUidResult(retValue, uid);
		
	}

}
