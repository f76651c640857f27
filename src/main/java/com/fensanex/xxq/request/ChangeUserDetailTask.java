/*
 * Sends the edited profile fields of an XxqUserInfo to the server and reports only the integer
 * result through onChangeUserDetailResult. run needs a non-null info with a non-zero uid. It
 * always sends role and appends each optional field only when it is set. Free-text fields are
 * URL-encoded as UTF-8. The listener call is inside the try, so after a JSONException or an
 * encoding failure is logged, the callback is skipped.
 */
package com.fensanex.xxq.request;

import com.fensanex.xxq.datamodel.XxqUserInfo;
import com.fensanex.xxq.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeUserDetailTask extends CallbackTask
{
	/**
	 * Package-private and assigned only by the constructor.
	 */
	XxqUserInfo userInfo = null;
	
	public ChangeUserDetailTask(ApiCallback callback, XxqUserInfo changeInfo) 
	{
		super(callback);
		userInfo = changeInfo;
	}

	@Override
	public void run() 
	{
		try
		{
			int result;

			// uid is checked here but is not included in the request.
			if (userInfo == null || userInfo.uid == 0) 
			{
				result = 2;
			}
			else 
			{
				StringBuilder builder = new StringBuilder();
				builder.append("role=").append(userInfo.role);
 
				if (userInfo.nickname != null) 
					builder.append("&").append("nickName=").append(URLEncoder.encode(userInfo.nickname, "UTF-8"));
				
				// gender is appended as it stands, unlike the encoded text fields.
				if (userInfo.gender != null)
					builder.append("&").append("sex=").append(userInfo.gender);
				
				// Only a positive stageId is sent, so 0 or a negative value leaves xdStid out.
				if (userInfo.stageId > 0) 
					builder.append("&").append("xdStid=").append(userInfo.stageId);
				
				if (userInfo.workPaper != null)
					builder.append("&").append("worktime=").append(URLEncoder.encode(userInfo.workPaper, "UTF-8"));

				if (userInfo.birthday != null)
					builder.append("&").append("birthday=").append(URLEncoder.encode(userInfo.birthday, "UTF-8"));
				
				if (userInfo.address != null)
					builder.append("&").append("address=").append(URLEncoder.encode(userInfo.address, "UTF-8"));
				
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("param", builder.toString()));
				
				HttpPostClient httpClient = new HttpPostClient();
				JSONObject response = httpClient.post("http://app.learnapp.example/user/set/changeDetail.jn", params);
				// A null response maps to result 1; a response without "result" throws, which
				// skips the listener.
				if (response == null)
					result = 1;
				else
					result = response.getInt("result");
			}

			listener.onChangeUserDetailResult(result);
		}
		catch (JSONException | UnsupportedEncodingException e)
		{
			Logger.error(ChangeUserDetailTask.class, e.getMessage());
		}
	}
}
