/*
 * Asks the server to follow another user and always reports a status code and the target uid to
 * onFollowUserResult.
 */
package com.fensanex.xxq.request;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowUserTask extends CallbackTask {

	//[input]
	private int uid = 0;
	
	public FollowUserTask(ApiCallback target, int userId)
	{
		super(target);
		
		uid = userId;
	}
	
	@Override
	public void run()
	{
		// A uid of 0 gives 2 and nothing is sent. A missing JSON reply gives 7. Otherwise the code
		// is the server's "result", and it stays 1 if that key is missing or unreadable.
		int retValue = 1;
		
		if(uid == 0)
		{
			retValue = 2;
		}
		else
		{
			JSONObject jsonObj;
			String followUid = Integer.toString(uid);
			List<NameValuePair> postParamList = new ArrayList<NameValuePair>();

			postParamList.add(new BasicNameValuePair("param", "followToUid=" + followUid));

			HttpPostClient postClient = new HttpPostClient();
			jsonObj = postClient.post("http://app.service.example/user/set/addUserFollow.jn", postParamList);
			if (jsonObj == null) {
				retValue = 7;
			}
			else
			{
				try {
					if(jsonObj.has("result"))
					{
						retValue = jsonObj.getInt("result");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		listener.onFollowUserResult(retValue, uid);
		
	}

}
