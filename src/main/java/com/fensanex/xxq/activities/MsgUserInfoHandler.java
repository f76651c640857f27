/*
 * Handles the user-info query result for MsgActivity. It unregisters userInfoHandler and, on
 * result 0, stores the returned user_list in userInfos and calls applyUserInfo.
 */
package com.fensanex.xxq.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.event.MessageCenter;

class MsgUserInfoHandler extends Handler {

	/**
	 * 所属的MsgActivity
	 */
	final MsgActivity activity;

	/**
	 * 构造一个MsgUserInfoHandler
	 *
	 * @param  activity 指定的MsgActivity
	 */
	MsgUserInfoHandler(MsgActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// 取消查询消息
		MessageCenter.getInstance().unregister(MessageType.MsgQueryUserInfoResult.name(),
				activity.userInfoHandler);
		// 获取数据
		Bundle data = msg.getData();
		if (data != null) {
			// 获取参数
			int result = data.getInt("result");
			if (result == 0) {
				// 缓存用户信息
				activity.userInfos = data.getParcelableArrayList("user_list");
				// userInfos has just been replaced; it is null if the bundle lacked user_list, and
				// applyUserInfo reads it from the field.
				activity.applyUserInfo();
			}
		}
	}

}
