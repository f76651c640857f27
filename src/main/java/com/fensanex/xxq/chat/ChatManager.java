/*
 * Keeps the signed-in user's profile, a map of other users' profiles and the tag list, with a
 * QuestionCache behind them for anything not in memory. Requests go out through HttpService, and
 * the replies come back into handleMessage. It updates memory and the local cache first, then
 * re-dispatches the same Bundle through MessageCenter under the type's name, so screens get
 * results only after this state is current. startSession and clearSession replace myInfo with an
 * empty profile, and restoreSession uses myInfo.uid to decide what to fetch again.
 */
package com.fensanex.xxq.chat;

import android.os.Bundle;
import android.os.Message;

import com.fensanex.xxq.database.QuestionCache;
import com.fensanex.xxq.datamodel.XxqTagInfo;
import com.fensanex.xxq.datamodel.XxqUserInfo;
import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.message.MessageHandler;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.request.HttpService;
import com.fensanex.xxq.util.ImageType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用户资料模块：当前登录用户的资料、其他用户的资料、标签与头像下载
 */
public class ChatManager implements MessageHandler {
	private HttpService client = null;
	private QuestionCache cache = null;
	/** 当前登录用户的资料 */
	private XxqUserInfo myInfo = new XxqUserInfo();
	/** 已取得的其他用户资料 */
	private HashMap<Integer, XxqUserInfo> users = new HashMap<Integer, XxqUserInfo>();
	/** 标签列表 */
	private List<XxqTagInfo> tags = new ArrayList<XxqTagInfo>();
	/** 待上传的新头像的本地路径 */
	private String portraitPath = null;

	public ChatManager(QuestionCache cache) {
		this.client = HttpService.getInstance();
		this.cache = cache;
	}

	/** 当前登录用户的资料 */
	public XxqUserInfo getCurrentUser() {
		return myInfo;
	}

	/** 查询我的资料与标签列表 */
	public void queryMyInfo() {
		client.submitQueryUserInfo();
		client.submitGetAllTags();
	}

	/** 查询用户资料，结果为MsgQueryUserInfoResult */
	public void queryUserInfo(int[] uids) {
		client.submitQueryUsers(uids);
	}

	/** 返回已缓存的用户资料，并向服务器查询最新的 */
	public List queryUserInfos(int[] uids) {
		// Returns at once with what is known, looking in memory first and then in the local cache.
		// Uids found nowhere are left out: asking for 5 and 7 with only 5 known returns one
		// profile. All uids are still sent to the server.
		List list = new ArrayList();
		for (int uid : uids) {
			XxqUserInfo user = users.get(uid);
			if (user == null)
				user = cache.queryUser(uid);
			if (user != null)
				list.add(user);
		}

		client.submitQueryUsers(uids);
		return list;
	}

	/** 释放内存中这些用户的资料，之后从本地缓存读取 */
	public void releaseUserInfos(int[] uids) {
		// Only the memory map is cleared. queryUserInfos will then read these users from the local
		// cache.
		for (int uid : uids)
			users.remove(uid);
	}

	public void downloadPortrait(String url) {
		client.loadImage(url, ImageType.ImagePortrait);
	}

	public List getTags() {
		return tags;
	}

	public XxqTagInfo getTagInfo(int tid) {
		for (XxqTagInfo tag : tags) {
			if (tag.tid == tid)
				return tag;
		}

		// A tid not in the in-memory list falls back to the local cache, whose answer is returned
		// as it is.
		return cache.queryTag(tid);
	}

	public void setPortraitPath(String path) {
		portraitPath = path;
	}

	/** 提交我的资料；有新头像时先上传头像 */
	public void updateMyInfo() {
		// With a portrait pending, the profile is not sent yet. handleMessage sends it once the
		// portrait upload succeeds.
		if (portraitPath != null)
			client.uploadPortrait(myInfo.uid, portraitPath);
		else
			client.submitUserInfo(myInfo);
	}

	/** 登录成功，开始新的会话 */
	public void startSession() {
		myInfo = new XxqUserInfo();
	}

	/** 连接服务器后，刷新已登录用户的资料；未登录时只取标签列表 */
	public void restoreSession() {
		// uid 0 means no signed-in user, as startSession and clearSession leave it until a profile
		// arrives.
		if (myInfo.uid != 0)
			queryMyInfo();
		else
			client.submitGetAllTags();
	}

	/** 注销，清除会话数据 */
	public void clearSession() {
		myInfo = new XxqUserInfo();
		users.clear();
		portraitPath = null;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// msg.obj must be a MessageType. Types not listed below return false without anything
		// being dispatched.
		MessageType type = (MessageType) msg.obj;
		Bundle data = msg.getData();
		switch (type) {
		case MsgQueryMyInfoResult:
			// The profile is replaced only when the result is success and a profile is present.
			// The result is dispatched either way.
			if (data.getInt("result") == 0 && data.containsKey("my_info")) {
				myInfo = data.getParcelable("my_info");
				cache.saveUser(myInfo);
			}
			break;
		case MsgQueryUserInfoResult:
			// The result code is not checked: any user_list present is merged into both memory and
			// the cache.
			if (data.containsKey("user_list")) {
				List<XxqUserInfo> list = data.getParcelableArrayList("user_list");
				for (XxqUserInfo user : list) {
					users.put(user.uid, user);
					cache.saveUser(user);
				}
			}
			break;
		case MsgQueryTagListResult:
			if (data.getInt("result") == 0) {
				tags = data.getParcelableArrayList("tag_list");
				for (XxqTagInfo tag : tags)
					cache.saveTag(tag);
			}
			break;
		case MsgUpdateMyPortraitResult:
			// Cleared before the result is checked, so after a failed upload the next updateMyInfo
			// sends only the profile unless a path is set again.
			portraitPath = null;
			if (data.getInt("result") == 0) {
				myInfo.portrait = data.getString("portrait_url");
				client.submitUserInfo(myInfo);
				// Returns without dispatching. Listeners hear about this edit when the
				// MsgUpdateMyInfoResult of the profile submission comes back.
				return true;
			}
			// 头像上传失败即为资料修改失败
			type = MessageType.MsgUpdateMyInfoResult;
			break;
		case MsgUpdateMyInfoResult:
			if (data.getInt("result") == 0)
				cache.saveUser(myInfo);
			break;
		case MsgPortraitDownloadResult:
			break;
		default:
			return false;
		}

		// Dispatching after the updates above means listeners that read getCurrentUser or getTags
		// see the new values.
		MessageCenter.getInstance().dispatch(type.name(), data);
		return true;
	}
}
