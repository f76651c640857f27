/*
 * Sends a user's suggestion text to the server and passes the server's result code to the
 * callback's onFeedbackResult. The constructor sets both fields and only run reads them.
 */
package com.fensanex.xxq.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.fensanex.xxq.util.Logger;

public class AddSuggestionTask extends CallbackTask {

	//[input]
	private int uid = 0;
	private String content = null;
	
	public AddSuggestionTask(ApiCallback target, int userId, String suggest) {
		super(target);
		
		uid = userId;
		content = suggest;
		
	}
	
	/**
	 * 实现Http接口调用
	 */
	@Override
	public void run() {
		
		try {
			// The text is URL-encoded inside one "param" string so that any "&" or "=" in it
			// cannot split the fields. HttpPostClient may then encrypt the whole string.
			String postParam = "uid=" + Integer.toString(uid) + 
					"&content=" + URLEncoder.encode(content, "UTF-8") + "&platform=android";

			List<NameValuePair> postParamList = new ArrayList<NameValuePair>();
			postParamList.add(new BasicNameValuePair("param", postParam));

			HttpPostClient postClient = new HttpPostClient();
			JSONObject jsonObj = postClient.post("http://app.service.example/learn/addSuggest.jn", postParamList);

			// no response is reported as 7
			int retResult = (jsonObj != null) ? jsonObj.getInt("result") : 7;
			
			listener.onFeedbackResult(retResult);
		}
		catch(JSONException | UnsupportedEncodingException je)
		{
			// A response without "result" ends up here, so the callback is never invoked.
			Logger.error(AddSuggestionTask.class, je.getMessage());
		}
	}
	
}
