package com.fensanex.xxq.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fensanex.xxq.datamodel.XxqUserInfo;
import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.message.MessageType;

import java.util.List;

class QuestionUserInfoHandler extends Handler {

	final AskAndReplyDetailActivity activity;

	QuestionUserInfoHandler(AskAndReplyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Unregistered first so a single query is handled once.
		MessageCenter.getInstance().unregister(MessageType.MsgQueryUserInfoResult.name(),
				activity.userInfoHandler);
		Bundle data = msg.getData();
		if (data == null) {
			return;
		}

		int result = data.getInt("result");
		// Only the first user is used, for the name and portrait. An empty or missing list changes
		// nothing.
		if (result == 0) {
			List<XxqUserInfo> list = data.getParcelableArrayList("user_list");
			if (list != null && list.size() > 0) {
				XxqUserInfo userInfo = list.get(0);
				activity.nameText.setText(userInfo.nickname);
				activity.portraitUrl = userInfo.portrait;
				activity.loadPortrait();
			}
		}
	}
}
