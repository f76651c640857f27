/*
 * Asks the server for the newest Android release and reports the result, version, md5 and install
 * URL to onCheckVersionResult. The three strings are read only when result is 0, and each stays
 * null if its key is missing. A JSONException is logged, and the listener is then not called.
 */
package com.fensanex.xxq.request;

import com.fensanex.xxq.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckVersionTask extends CallbackTask 
{
	public CheckVersionTask(ApiCallback callback)
	{
		super(callback);
	}

	@Override
	public void run() 
	{
		try
		{
			// Stays 1 when the response is null or has no "result", and in that case the version
			// fields are not read.
			int result = 1;
			String version = null;
			String md5 = null;
			String installUrl = null;
			
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The only parameter is this fixed platform string; nothing about the installed
			// version is sent.
			params.add(new BasicNameValuePair("param", "platform=android"));
			
			HttpPostClient httpClient = new HttpPostClient();
			JSONObject response = httpClient.post("http://app.learnapp.example/user/checkSysVersion.jn?", params);
			
			if (response != null)
			{
				if (response.has("result"))
					result = response.getInt("result");
				
				if (result == 0)
				{
					if (response.has("version"))
						version = response.getString("version");

					if (response.has("md5"))
						md5 = response.getString("md5");					
					
					if (response.has("install_url"))
						installUrl = response.getString("install_url");
				}
			}
			
			listener.onCheckVersionResult(result, version, md5, installUrl);
		}
		catch (JSONException e)
		{
			Logger.error(CheckVersionTask.class, e.getMessage());
		}
	}
}
