/*
 * Fetches up to count users and passes the result and a list of XxqFollowerInfo to
 * onContactsBeAdded. The request carries only "fetch_count". When result is 0, each "userList"
 * entry becomes an XxqFollowerInfo, with uid, nickname, authStatus and role copied when present.
 * Parsing follows the same pattern as FollowListTask, but no has-more flag or start position goes
 * to the listener.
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

public class UserListTask extends CallbackTask
{
	/**
	 * Only zero is rejected; a negative count is sent as given.
	 */
	private int count = 50;

	public UserListTask(ApiCallback callback, int count) 
	{
		super(callback);

		this.count = count;
	}

	@Override
	public void run() 
	{
		int result = 1;
		List<XxqFollowerInfo> list = null;

		if (count == 0)
		{
			result = 2;
		}
		else
		{
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("param", "fetch_count=" + count));

			HttpPostClient httpClient = new HttpPostClient();

			JSONObject response = httpClient.post("http://app.learnapp.example/user/getuserList.jn", params);

			if (response == null)
			{
				result = 7;
			}
			else
			{
				try 
				{
					// Throws if "result" is missing, which leaves result at 1 and list null.
					result = response.getInt("result");

					if (result == 0)
					{
						if (response.has("userList"))
						{
							// Created only when "userList" exists, so the listener gets null when
							// the key is absent or result is non-zero, and an empty list for an
							// empty array.
							list = new ArrayList<XxqFollowerInfo>();

							JSONArray array = response.getJSONArray("userList");

							int length = array.length();
							for (int i = 0; i < length; i++)
							{
								JSONObject item = array.getJSONObject(i);

								XxqFollowerInfo data = new XxqFollowerInfo();
								if (item.has("uid")) {
									data.uid = item.getInt("uid");
								}

								if (item.has("nickName")) {
									data.nickname = item.getString("nickName");
								}

								if (item.has("authStatus")) {
									data.authStatus = item.getInt("authStatus");
								}

								if (item.has("role")) {
									data.role = item.getInt("role");
								}

								// Keys missing from an entry keep the XxqFollowerInfo defaults; a
								// parse error mid-array leaves a partial list, which is still
								// passed on.
								list.add(data);
							}

							if (response.has("hadMore")) {
								response.getBoolean("hadMore");
							}
						}
						else {
							Logger.error(FollowListTask.class, "My attention list is not found!");
						}
					}
				}
				catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		listener.onContactsBeAdded(result, list);
	}
}
