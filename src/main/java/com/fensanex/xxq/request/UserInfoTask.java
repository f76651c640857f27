/*
 * Requests a user profile with a parameterless GET, copies each field present in userinfo into an
 * XxqUserInfo, and passes the result code and that object to onUserInfo. Every key is optional, so
 * absent keys leave the object's initial values.
 */
package com.fensanex.xxq.request;

import com.fensanex.xxq.datamodel.XxqUserInfo;
import com.fensanex.xxq.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户具体信息的异步任务
 * @see XxqUserInfo
 */
public class UserInfoTask extends CallbackTask {
	/**
	 * 构造函数
	 * @param listener: API调用回调对象
	 */
	public UserInfoTask(ApiCallback listener) {
		super(listener);
	}

	@Override
	public void run() {
		try {
			String url = "http://app.qa-service.example/user/myself.jn";

			// Unlike the POST tasks, this one uses HttpGetClient.requestJson; a null reply leaves
			// result at 1 and userInfo null.
			JSONObject jsonObj = new HttpGetClient().requestJson(url);

			XxqUserInfo userInfo = null;

			int result = 1;
			if (jsonObj != null) {
				if (jsonObj.has("result")) {
					result = jsonObj.getInt("result");
				}

				JSONObject objUser = null;
				// userInfo is built whenever userinfo is present, regardless of the result code.
				if (jsonObj.has("userinfo")) {
					objUser =  jsonObj.getJSONObject("userinfo");
				}
				if (objUser != null) {
					// 用户信息
					userInfo = new XxqUserInfo();

					if (objUser.has("uid")) {
						userInfo.uid = objUser.getInt("uid");
					}

					if (objUser.has("nickName")) {
						// JSON names differ from field names: nickName fills nickname, userHead
						// fills portrait, worktime fills workPaper, xdStid fills stageId and
						// loveSubjectTag fills favoriteList.
						userInfo.nickname = objUser.getString("nickName");
					}

					if (objUser.has("userHead")) {
						userInfo.portrait = objUser.getString("userHead");
					}

					if (objUser.has("school")) {
						userInfo.school = objUser.getString("school");
					}

					if (objUser.has("worktime")) {
						userInfo.workPaper = objUser.getString("worktime");
					}

					if (objUser.has("xdStid")) {
						userInfo.stageId = objUser.getInt("xdStid");
					}

					if (objUser.has("loveSubjectTag")) {
						userInfo.favoriteList = objUser.getString("loveSubjectTag");
					}

					if (objUser.has("goldAccount")) {
						userInfo.goldAmount = objUser.getInt("goldAccount");
					}
					if (objUser.has("lockGoldNum")) {
						// goldAccount and lockGoldNum fill goldAmount and freezeAmount as two
						// separate counts; neither is subtracted from the other here.
						userInfo.freezeAmount = objUser.getInt("lockGoldNum");
					}

					if (objUser.has("totalStar")) {
						userInfo.totalStar = objUser.getDouble("totalStar");
					}

					if (objUser.has("sex")) {
						// sex is stored as the raw string from the reply; it is not converted to
						// the Gender enum.
						userInfo.gender = objUser.getString("sex");
					}

					if (objUser.has("totalQuestion")) {
						userInfo.totalQuestion = objUser.getInt("totalQuestion");
					}

					if (objUser.has("totalReply")) {
						userInfo.totalReply = objUser.getInt("totalReply");
					}

					if (objUser.has("followWithNum")) {
						userInfo.followCount = objUser.getInt("followWithNum");
					}

					if (objUser.has("followersNum")) {
						userInfo.fansCount = objUser.getInt("followersNum");
					}

					if (objUser.has("birthday")) {
						userInfo.birthday = objUser.getString("birthday");
					}

					if (objUser.has("address")) {
						userInfo.address = objUser.getString("address");
					}
					//实名认证
					if(objUser.has("authStatus")){
						userInfo.authenticated = objUser.getInt("authStatus");
					}
				}
			}

			listener.onUserInfo(result, userInfo);

		} catch (JSONException e) {
			Logger.error(UserInfoTask.class, e.getMessage());
		}
	}
}
