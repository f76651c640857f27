/*
 * Posts a new question to one of two server endpoints and hands the same XxqQuestionInfo back to
 * the listener, updated with values the server assigned. run checks the content, then builds one
 * ampersand-joined "param" string from the URL-encoded content, image URL, gold amount and stids.
 * askType picks the endpoint. Afterwards "timestamp" is copied into askTime and "qid" into qid.
 * The listener receives the same object the caller passed in, so the caller's own reference also
 * shows the new id.
 */
package com.fensanex.xxq.request;

import com.fensanex.xxq.datamodel.XxqQuestionInfo;
import com.fensanex.xxq.util.Logger;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AddQuestionTask extends CallbackTask	
{
	private XxqQuestionInfo questionInfo = null;

	public AddQuestionTask(ApiCallback requestCallback, XxqQuestionInfo questionInfo)
	{
		super(requestCallback);
		this.questionInfo = questionInfo;
	}

	@Override
	public void run()
	{
		int result = 1;

		// Null info, null content or empty content all give result 2 and send no request; a null
		// questionInfo is then passed on to the listener unchanged.
		if (questionInfo == null || questionInfo.content == null || questionInfo.content.length() == 0)
		{
			result = 2;
		}
		else
		{
			StringBuilder builder = new StringBuilder();
            builder.append("content=");
			try
			{
				// Only content is URL-encoded; imgUrl, goldNum and stids are appended as they
				// stand.
				builder.append(URLEncoder.encode(questionInfo.content, "UTF-8"));
			}
			catch (Exception e)
			{
			}

			if (questionInfo.imgUrl != null)
            {
				builder.append("&").append("imgUrl=").append(questionInfo.imgUrl);
            }

			builder.append("&").append("goldNum=").append(questionInfo.goldNum);
			builder.append("&").append("stid=").append(questionInfo.stids);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("param", builder.toString()));

			HttpPostClient httpClient = new HttpPostClient();
			try
			{
				// With an askType other than 1 or 2, no request is sent, response stays null and
				// result becomes 7.
				JSONObject response = null;
				// askType 1 posts an ordinary question, 2 posts it to an expert
				if(questionInfo.askType == 1 ){
					response = httpClient.post("http://app.learnapp.example/learn/addQuestion.jn", params);
				}
				else if(questionInfo.askType == 2){
					response = httpClient.post("http://app.learnapp.example/learn/addQuestionInExpert.jn", params);
				}
				if (response == null)
				{
					result = 7;
				}
				else
				{
					if (response.has("result")) {
						result = response.getInt("result");
					}
					else {
						// A response without "result" is reported as 1 even though the server
						// replied.
						result = 1;
					}

					if (response.has("timestamp")) {
						// Written into the caller's object before the listener call, so the
						// listener sees the server time and id; keys missing from the response
						// leave the earlier values in place.
						questionInfo.askTime = response.getLong("timestamp");
					}

					if (response.has("qid")) {
						questionInfo.qid = response.getLong("qid");
					}
				}
			}
			catch (JSONException e)
			{
				// A parse failure after "result" was read keeps that value, and fields not yet
				// copied keep their old values.
				Logger.error(AddQuestionTask.class, e.getMessage());
			}
		}

		listener.onAddQuestionResult(result, questionInfo);
	}
}
