/*
 * Asks the server to accept one reply by its id, then reports the outcome and that same id to the
 * listener. The constructor stores the id. run builds a single "param" form field and posts it. It
 * then reads the integer "result" from the JSON response and ends by calling onAcceptReplyResult.
 */
package com.fensanex.xxq.request;

import com.fensanex.xxq.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AcceptReplyTask extends CallbackTask
{
	/**
	 * A value of 0 makes run skip the request entirely and report result 1.
	 */
	private long replyId = 0;
	
	public AcceptReplyTask(ApiCallback callback, long replyId)
	{
		super(callback);
		this.replyId = replyId;
	}

	@Override
	public void run()
	{
		// Stays 1 when the id is 0, the response is null, or "result" cannot be read as an int.
		int result = 1;

		if (replyId != 0)
		{
			String param = "rid=" + replyId;

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("param", param));

			HttpPostClient httpClient = new HttpPostClient();
			JSONObject response = httpClient.post("http://app.learnapp.example/learn/acceptReply.jn", params);

			if (response != null)
			{
				try {
					result = response.getInt("result");
				}
				catch (JSONException e)
				{
					Logger.error(AcceptReplyTask.class, e.getMessage());
				}
			}
		}

		listener.onAcceptReplyResult(result, replyId);
	}
}
