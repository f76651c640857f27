/*
 * Fetches every tag from the server and flattens three optional arrays into one list of
 * XxqTagInfo. Each entry's type is set from the array it came from. The list and the result code
 * go to onTags.
 */
package com.fensanex.xxq.request;

import com.fensanex.xxq.datamodel.XxqTagInfo;
import com.fensanex.xxq.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类实现获取系统全部标签
 * 
 */
public class GetAllTagsTask extends CallbackTask {
	
	/**
	 * 构造函数
	 * @param listener 回调接口
	 */
	public GetAllTagsTask(ApiCallback listener) {
		super(listener);
	}

	@Override
	public void run() {
		JSONObject jObjectResper = null;
		// Created up front, so onTags receives an empty list, never null, when the response is
		// null or result is nonzero.
		List<XxqTagInfo> xxqTags = new ArrayList<XxqTagInfo>();
		int res = 1;
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			jObjectResper = new HttpPostClient().post("http://app.fensanex.com/learn/getAllTagByUser.jn", params);
			if (jObjectResper != null) {
				res = jObjectResper.getInt("result");
				// Tags are parsed only for result 0; any other code is passed on with the empty
				// list.
				if (res == 0) {
					// 标签类型：xd_list 为 1，xk_list 为 2，user_list 为 0
					XxqTagInfo xxqClassInfo = null;
					JSONObject objectTag = null;
					// The arrays are appended in a fixed order: xd, then xk, then user. For
					// example, 2 xd entries and 3 xk entries give indices 0–1 with type 1 and 2–4
					// with type 2.
					if (jObjectResper.has("xd_list")) {
						JSONArray arrayXd = jObjectResper.getJSONArray("xd_list");
						int len = arrayXd.length();
						for (int i = 0; i < len; i++) {
							objectTag = arrayXd.getJSONObject(i);
							xxqClassInfo = new XxqTagInfo();
							// stid, tagName and tagSort are required for each entry. A missing one
							// throws, abandons the whole parse and jumps to the catch block, which
							// skips onTags.
							xxqClassInfo.tid = objectTag.getInt("stid");
							xxqClassInfo.name = objectTag.getString("tagName");
							xxqClassInfo.sort = objectTag.getInt("tagSort");
							xxqClassInfo.type = 1;
							xxqTags.add(xxqClassInfo);
						}
					}
					if (jObjectResper.has("xk_list")) {
						JSONArray arrayXk = jObjectResper.getJSONArray("xk_list");
						int len = arrayXk.length();
						for (int i = 0; i < len; i++) {
							objectTag = arrayXk.getJSONObject(i);
							xxqClassInfo = new XxqTagInfo();
							xxqClassInfo.tid = objectTag.getInt("stid");
							xxqClassInfo.name = objectTag.getString("tagName");
							xxqClassInfo.sort = objectTag.getInt("tagSort");
							xxqClassInfo.type = 2;
							xxqTags.add(xxqClassInfo);
						}
					}
					if (jObjectResper.has("user_list")) {
						JSONArray aryTeacher = jObjectResper.getJSONArray("user_list");
						int len = aryTeacher.length();
						for (int i = 0; i < len; i++) {
							objectTag = aryTeacher.getJSONObject(i);
							xxqClassInfo = new XxqTagInfo();
							xxqClassInfo.tid = objectTag.getInt("stid");
							xxqClassInfo.name = objectTag.getString("tagName");
							xxqClassInfo.sort = objectTag.getInt("tagSort");
							xxqClassInfo.type = 0;
							xxqTags.add(xxqClassInfo);
						}
					}
				}
			}
			// Reached only when every parse step succeeded.
			listener.onTags(res, xxqTags);
		} catch (JSONException jsonExcep) {
			Logger.error(GetAllTagsTask.class, jsonExcep.getMessage());
		}
	}

}
