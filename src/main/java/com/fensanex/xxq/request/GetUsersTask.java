/*
 * Fetches user profiles for a set of uids. It posts the uids, turns each userinfos entry that has
 * a uid into an XxqUserInfo, and hands the list to onUsers with the result code. Every profile key
 * is optional, and the defaults of XxqUserInfo remain for absent keys.
 */
package com.fensanex.xxq.request;

import com.fensanex.xxq.datamodel.XxqUserInfo;
import com.fensanex.xxq.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类实现根据一组uid获取用户对象
 * 
 */
public class GetUsersTask extends CallbackTask {
	/**
	 * Inserted after uids= as-is, with no encoding or checks.
	 */
	private String uids = null;

	/**
	 * 构造函数
	 * @param listener 回调接口
	 * @param uids 要获取的uid
	 */
	public GetUsersTask(ApiCallback listener, String uids) {
		super(listener);
		this.uids = uids;
	}

	@Override
	public void run() {
		JSONObject jObject = null;
		int res = 1;
		// Stays null unless the response contains userinfos; a null response therefore yields code
		// 1 with a null list.
		List<XxqUserInfo> modelList = null;
		String strParam = "uids="+uids;
		
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("param", strParam));

			jObject = new HttpPostClient().post("http://app.fensanex.com/user/get.jn", params);

			if (null != jObject) {
				// userinfos is parsed whatever the result value is, as long as the key exists.
				res = jObject.getInt("result");
				if (jObject.has("userinfos")) {
					JSONArray modelArray = jObject.getJSONArray("userinfos");

					modelList = new ArrayList<XxqUserInfo>();
					for (int i = 0; i < modelArray.length(); i++) {
						XxqUserInfo model = new XxqUserInfo();
						JSONObject modelInfo = modelArray.getJSONObject(i);

						// Entries without a uid are skipped with continue and never added, so the
						// list can be shorter than the array.
						if (modelInfo.has("uid")) {
							model.uid = modelInfo.getInt("uid");
						} else {
							continue;
						}

						if (modelInfo.has("nickName")) {
							model.nickname = modelInfo.getString("nickName");
						}

						if (modelInfo.has("role")) {// 用户角色
							model.role = modelInfo.getInt("role");
						}

						if (modelInfo.has("userHead")) {// 用户头像
							model.portrait = modelInfo.getString("userHead");
						}

						if (modelInfo.has("school")) {// 用户所属学校
							model.school = modelInfo.getString("school");
						}

						if (modelInfo.has("xdStid")) {// 班级归属
							model.stageId = modelInfo.getInt("xdStid");
						}

						// favoriteList becomes a comma-joined string with xkStid first and
						// loveSubjectTag appended. For example, xkStid 12 and loveSubjectTag "3,7"
						// give "12,3,7"; without xkStid it is the tag string alone.
						if (modelInfo.has("xkStid")) {
							model.favoriteList = Integer.toString(modelInfo.getInt("xkStid"));
						}

						if (modelInfo.has("loveSubjectTag")) {
							if (null != model.favoriteList && model.favoriteList.length() > 0) {
								model.favoriteList = model.favoriteList + "," + modelInfo.getString("loveSubjectTag");
							} else
								model.favoriteList = modelInfo.getString("loveSubjectTag");
						}

						if (modelInfo.has("goldAccount")) {
							model.goldAmount = modelInfo.getInt("goldAccount");
						}

						if (modelInfo.has("totalReply")) { // 回答数
							model.totalReply = modelInfo.getInt("totalReply");
						}

						if (modelInfo.has("exaltNum")) { // 颂圣数
							model.exaltNum = modelInfo.getInt("exaltNum");
						}

						if (modelInfo.has("profile")) {// 个人简介
							model.profile = modelInfo.getString("profile");
						}

						if (modelInfo.has("totalStar")) {// 个人所获得的总星数
							// totalStar is read as a double; the other counters are ints.
							model.totalStar = modelInfo.getDouble("totalStar");
						}

						if (modelInfo.has("qualityMedal")) {// 个人所获得的总品质勋章
							model.qualityMedal = modelInfo.getInt("qualityMedal");
						}

						if (modelInfo.has("speedMedal")) {// 个人所获得的总速度卓越
							model.speedMedal = modelInfo.getInt("speedMedal");
						}
						
						if (modelInfo.has("followed")) {// 用户是否被我关注
							// The JSON boolean is stored as the int 1 or 0.
							model.followed = modelInfo.getBoolean("followed") ? 1 : 0;
						}

						if (modelInfo.has("totalQuestion")) {
							model.totalQuestion = modelInfo.getInt("totalQuestion");
						}

						if (modelInfo.has("totalReply")) {
							model.totalReply = modelInfo.getInt("totalReply");
						}

						if (modelInfo.has("followWithNum")) {
							model.followCount = modelInfo.getInt("followWithNum");
						}

						if (modelInfo.has("followersNum")) {
							model.fansCount = modelInfo.getInt("followersNum");
						}
						//认证状态
						if (modelInfo.has("authStatus")) {
							// authStatus is copied as an int into authenticated, without changing
							// its value.
							model.authenticated = modelInfo.getInt("authStatus");
						}
						modelList.add(model);							
					}
				}
			}
			// Reached only when parsing finished without a JSONException.
			listener.onUsers(res, modelList);
		} catch (JSONException jsonExcep) {
			Logger.error(GetUsersTask.class, jsonExcep.getMessage());
		} 
	}

}
