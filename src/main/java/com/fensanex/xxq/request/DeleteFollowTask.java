/*
 * Removes a follow relation to another user by posting that user's uid. The outcome code goes to
 * onUnfollowUserResult together with the uid, so the listener can match the answer to the request.
 */
package com.fensanex.xxq.request;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.fensanex.xxq.util.Logger;

/**
 * 此类用于取消关注别人
 *
 */
public class DeleteFollowTask extends CallbackTask {

	private int followUid = 0;
	
	/**
	 * 构造函数
	 * @param listener 回调接口
	 * @param followUid 取关的对象
	 */
	public DeleteFollowTask(ApiCallback listener, int followUid) {
		super(listener);
		this.followUid = followUid;
	}

	@Override
	public void run() {
		JSONObject objectResper = null;
		int res = 1;
		
		// A zero uid skips the network call and reports code 2.
		if (followUid == 0) {
			res = 2;
		} else {
			StringBuilder paramBuilder = new StringBuilder();
			// The server key is followToUid; the whole query string travels as the value of a
			// single form field named param.
			paramBuilder.append("followToUid=" + followUid);
			
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("param", paramBuilder.toString()));
			objectResper = new HttpPostClient().post("http://app.fensanex.com/user/set/delUserFollow.jn", params);
			
			// A null response leaves res at 1; a missing result key is logged and also keeps 1.
			if (objectResper != null) {
				try {
					res = objectResper.getInt("result");
				} catch (JSONException jsonExcep) {
					Logger.error(DeleteFollowTask.class, jsonExcep.getMessage());
				}
			}
		}
		listener.onUnfollowUserResult(res, followUid);
	}
	
}
