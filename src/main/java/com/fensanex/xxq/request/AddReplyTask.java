/*
 * Posts a follow-up message, with text, an image or both, attached to an existing reply, and
 * reports back through onAskInDetailResult with the same info object. run builds "rid=<replyId>"
 * plus the optional URL-encoded content and the raw imgUrl, then posts it. It stores the server's
 * "rdid" into replyInfo.rdid before the callback.
 */
package com.fensanex.xxq.request;

import com.fensanex.xxq.datamodel.XxqReplyAdditionalMessageInfo;
import com.fensanex.xxq.util.Logger;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AddReplyTask extends CallbackTask
{
	/**
	 * Public, so rdid can be read either from this field or from the caller's own reference after
	 * the callback.
	 */
	public XxqReplyAdditionalMessageInfo replyInfo = null;
	
	public AddReplyTask(ApiCallback callback, XxqReplyAdditionalMessageInfo replyInfo)
	{
		super(callback);
		this.replyInfo = replyInfo;
	}

	@Override
	public void run()
	{
		int result = 1;

		// A null info gives result 2, sends no request, and passes null on to the listener.
		if (replyInfo == null)
		{
			result = 2;
		}
		else
		{
			StringBuilder builder = new StringBuilder();
			// rid always comes first, so each optional field can be prefixed with "&"; with
			// neither content nor image the body is just "rid=<id>".
			builder.append("rid=").append(replyInfo.replyId);
			
			if (replyInfo.content != null) 
			{
				builder.append("&").append("content=");
				try 
				{
					builder.append(URLEncoder.encode(replyInfo.content, "UTF-8"));
				}
				catch (Exception e)
				{
				}
			}
			
			if (replyInfo.imgUrl != null)
				builder.append("&").append("imgUrl=").append(replyInfo.imgUrl);
			
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("param", builder.toString()));
			
			HttpPostClient httpClient = new HttpPostClient();
			JSONObject response = httpClient.post("http://app.learnapp.example/learn/discuss.jn", params);

			if (response == null)
			{
				result = 7;
			}
			else
			{
				try
				{
					// Without a "result" key, result keeps its initial 1 even if an rdid arrives.
					if (response.has("result")) {
						result = response.getInt("result");
					}
					
					if (response.has("rdid")) {
						replyInfo.rdid = response.getLong("rdid");
					}
				}
				catch (JSONException e)
				{
					Logger.error(AddReplyTask.class, e.getMessage());
				}
			}
		}

		listener.onAskInDetailResult(result, replyInfo);
	}
}
