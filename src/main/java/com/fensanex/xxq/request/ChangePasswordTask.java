/*
 * Sends the current and new passwords in one "param" field and reports the server's integer result
 * through onChangePasswordResult. A null response maps to 1. The listener call sits inside the
 * try, so a JSONException while reading "result" is only logged, and the listener is then not
 * called at all.
 */
package com.fensanex.xxq.request;

import com.fensanex.xxq.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordTask extends CallbackTask
{
	private String currentPwd = null;
	private String newPwd = null;

	public ChangePasswordTask(ApiCallback callback, String currentPwd, String newPwd)
	{
		super(callback);

		this.currentPwd = currentPwd;
		this.newPwd = newPwd;
	}

	@Override
	public void run() 
	{
		try
		{
			int result;

			// Neither argument is checked or URL-encoded; a null value is concatenated as the text
			// "null".
			String param = "current_pwd=" + currentPwd + "&changed_pwd=" + newPwd;
			
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("param", param));
			
			HttpPostClient httpClient = new HttpPostClient();
			JSONObject response = httpClient.post("http://app.learnapp.example/user/set/changePwd.jn", params);
			if (response == null)
				result = 1;
			else
				result = response.getInt("result");

			listener.onChangePasswordResult(result);
		}
		catch (JSONException e)
		{
			Logger.error(ChangePasswordTask.class, e.getMessage());
		}
	}
}
