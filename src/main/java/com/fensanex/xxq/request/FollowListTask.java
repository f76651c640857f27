/*
 * Fetches one page of a user's follow list and passes the result, the requested start position,
 * the parsed followers and a has-more flag to onFollowList. run rejects a zero uid or zero count
 * with 2, then posts the uid, start position and fetch count. When result is 0, it turns each
 * entry of "followWithList" into an XxqFollowerInfo, copying only the keys that are present. The
 * position is passed back to the listener unchanged.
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

public class FollowListTask extends CallbackTask
{
	private int position = 0;
	/**
	 * Only zero is rejected; negative values for count or position are sent as given.
	 */
	private int count = 0;
	private int uid = 0;
	
	public FollowListTask(ApiCallback callback, int uid, int position, int count)
	{
		super(callback);
		
		this.uid = uid;
		this.position = position;
		this.count = count;
	}
	
	@Override
	public void run() 
	{
		int result = 1;
		List<XxqFollowerInfo> list = null;
		boolean hasMore = false;
		
		if (uid == 0 || count == 0)
		{
			result = 2;
		}
		else
		{
			StringBuilder builder = new StringBuilder();
			builder.append("uid=").append(uid);
			builder.append("&").append("start_postion=").append(position);
			builder.append("&").append("fetch_count=").append(count);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("param", builder.toString()));

			HttpPostClient httpClient = new HttpPostClient();
 
			JSONObject response = httpClient.post("http://app.learnapp.example/user/followWithList.jn", params);
			System.out.println("builder.toString()---" + builder.toString());
			System.out.println("response---->" + response);
			
			if (response == null)
			{
				result = 7;
			}
			else
			{
				try
				{
					// getInt throws if "result" is missing, which leaves result at 1 and list
					// null.
					result = response.getInt("result");

					if (result == 0)
					{
						if (response.has("followWithList"))
						{
							// The list is created only when the key exists, so the listener gets
							// null, not an empty list, when the array is absent or result is
							// non-zero, and an empty list for an empty array.
							list = new ArrayList<XxqFollowerInfo>();

							JSONArray array = response.getJSONArray("followWithList");

							int length = array.length();
							for (int i = 0; i < length; i++)
							{
								JSONObject item = array.getJSONObject(i);

								XxqFollowerInfo data = new XxqFollowerInfo();
								if (item.has("uid")) {
									data.uid = item.getInt("uid");
								}

								if (item.has("userName")) {
									data.userName = item.getString("userName");
								}

								if (item.has("userHead")) {
									data.avatarUrl = item.getString("userHead");
								}

								if (item.has("nickName")) {
									data.nickname = item.getString("nickName");
								}

								if (item.has("authStatus")) {
									data.authStatus = item.getInt("authStatus");
								}

								// Keys missing from an entry leave the XxqFollowerInfo defaults.
								list.add(data);
							}

							if (response.has("hadMore")) {
								// hasMore stays false unless "hadMore" is present, and it is read
								// only when the array exists.
								hasMore = response.getBoolean("hadMore");
							}
						}
						else {
							Logger.error(FollowListTask.class, "My attention list is not found!");
						}
					}
				}
				catch (JSONException e) {
					// A parse error partway through the array leaves list holding the entries
					// already added, and that partial list is still passed to the listener.
					e.printStackTrace();
				}
			}
		}

		listener.onFollowList(result, position, list, hasMore);
	}
}
