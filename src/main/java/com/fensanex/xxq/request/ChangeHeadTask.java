/*
 * Sends a new portrait URL to the server and reports the result together with that URL through
 * onChangeHeadResult. A null or empty URL gives result 2 and sends no request. A null response
 * gives 7. Otherwise result is the "result" value from the JSON, or 1 when that key is absent or
 * unreadable.
 */
package com.fensanex.xxq.request;

import com.fensanex.xxq.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ChangeHeadTask extends CallbackTask
{
	private String portraitUrl = null;

	public ChangeHeadTask(ApiCallback callback, String portraitUrl)
	{
		super(callback);
		this.portraitUrl = portraitUrl;
	}

	@Override
	public void run()
	{
		int result = 1;

		if (portraitUrl != null && portraitUrl.length() != 0)
		{
			// The URL is placed in the param string without encoding.
			String param = "portrait_url=" + portraitUrl;
			
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("param", param));
			
			HttpPostClient httpClient = new HttpPostClient();
			JSONObject response = httpClient.post("http://app.learnapp.example/user/set/changeHead.jn", params);

			if (response == null) {
				result = 7;
			}
			else {
				try {
					if (response.has("result")) {
						result = response.getInt("result");
					}
				}
				catch (Exception e) {
					Logger.error(ChangeHeadTask.class, e.getMessage());
				}
			}
		}
		else {
			result = 2;
		}

		listener.onChangeHeadResult(result, portraitUrl);
	}
}
