/*
 * Fetches one page of a user's followers and hands onFollowersList four values: the result code,
 * the requested start position, the parsed list and a more-pages flag. run builds the request from
 * the constructor's fields and posts it through HttpPostClient. It turns each JSON entry into an
 * XxqFollowerInfo, and the callback fires on every path.
 */
package com.fensanex.xxq.request;

import com.fensanex.xxq.datamodel.XxqFollowerInfo;
import com.fensanex.xxq.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowersListTask extends CallbackTask {

	//[input]
	private int startPosition = 0;
	private int fetchCount = 0;
	private int uid = 0;
	
	public FollowersListTask(ApiCallback target, int userId,	int startPos, int count)
	{
		super(target);
		
		uid = userId;
		startPosition = startPos;
		fetchCount = count;
		
	}
	
	@Override
	public void run()
	{
		int retValue = 1;
		boolean hadMore = false;
		JSONObject jsonObj;
		List<XxqFollowerInfo> followersList = null;
		
		// A zero uid or a zero count reports 2 without sending any request.
		if(uid == 0 || fetchCount == 0)
		{
			retValue = 2;
		}
		else
		{
			// The whole query travels as one "param" value, which HttpPostClient may encrypt.
			String postParam = "uid=" + Integer.toString(uid) + "&start_postion=" 
					+ Integer.toString(startPosition) +	"&fetch_count=" + Integer.toString(fetchCount);

			List<NameValuePair> postParamList = new ArrayList<NameValuePair>();
			postParamList.add(new BasicNameValuePair("param", postParam));

			HttpPostClient postClient = new HttpPostClient();
			jsonObj = postClient.post("http://app.service.example/user/followersList.jn", postParamList);
			if (jsonObj == null) {
				retValue = 7;
			}
			else
			{
				try {
					// A missing "result" throws here, which leaves retValue at 1 and the list
					// null.
					retValue = jsonObj.getInt("result");
					if (retValue == 0) {
						if (jsonObj.has("followersList")) {
							// The list is created before parsing. A JSONException partway through
							// therefore still delivers the entries read so far, together with
							// result 0.
							followersList = new ArrayList<XxqFollowerInfo>();

							JSONArray followersArray = jsonObj.getJSONArray("followersList");
							int itemCount = followersArray.length();
							for (int i = 0; i < itemCount; i++)
							{
								JSONObject followerItem = followersArray.getJSONObject(i);
								XxqFollowerInfo followerInfo = new XxqFollowerInfo();

								// Every key is optional, and an absent key leaves that
								// XxqFollowerInfo field at its default.
								if (followerItem.has("uid")) {
									followerInfo.uid = followerItem.getInt("uid");
								}

								if (followerItem.has("userName")) {
									followerInfo.userName = followerItem.getString("userName");
								}

								if (followerItem.has("userHead")) {
									followerInfo.avatarUrl = followerItem.getString("userHead");
								}

								if (followerItem.has("nickName")) {
									followerInfo.nickname = followerItem.getString("nickName");
								}

								if (followerItem.has("authStatus")) {
									followerInfo.authStatus = followerItem.getInt("authStatus");
								}

								followersList.add(followerInfo);
							}

							// hadMore is read only when the list was present, and otherwise it
							// stays false.
							if (jsonObj.has("hadMore")) {
								hadMore = jsonObj.getBoolean("hadMore");
							}
						}
						else
						{
							Logger.error(FollowListTask.class, "My attention list is not found!");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		
		}
		
		// startPosition is echoed so the receiver knows which page these entries belong to.
		listener.onFollowersList(retValue, startPosition, followersList, hadMore);
		
	}

}
