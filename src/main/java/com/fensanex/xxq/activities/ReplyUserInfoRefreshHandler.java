package com.fensanex.xxq.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fensanex.xxq.datamodel.XxqUserInfo;
import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.message.MessageType;

import java.util.List;

class ReplyUserInfoRefreshHandler extends Handler {

	final AskAndReplyDetailActivity activity;

	ReplyUserInfoRefreshHandler(AskAndReplyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Unregistered first so a single query is handled once.
		MessageCenter.getInstance().unregister(MessageType.MsgQueryUserInfoResult.name(),
				activity.discussionUserInfoHandler);
		Bundle data = msg.getData();
		if (data == null) {
			return;
		}

		int result = data.getInt("result");
		if (result == 0) {
			List<XxqUserInfo> list = data.getParcelableArrayList("user_list");
			if (list != null) {
				// The asker's portrait comes from the first user whose uid equals askUid.
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).uid == activity.askUid) {
						activity.portraitUrl = list.get(i).portrait;
						activity.loadPortrait();
						break;
					}
				}
			}
			if (list != null) {
				if (activity.answerList != null) {
					// Type-1 messages take the portrait of a user matching askUid. Type-2 messages
					// take that of any user who is not the asker, so with several such users the
					// last one in the list wins.
					for (int i = 0; i < activity.answerList.size(); i++) {
						for (int j = 0; j < list.size(); j++) {
							if (activity.answerList.get(i).getType() == 1 && list.get(j).uid == activity.askUid) {
								// Ownership is opposite for the two types: from reply or
								// grab-reply the replier's messages are mine, otherwise the
								// asker's are.
								if (activity.fromReply || activity.fromGrabReply) {
									activity.answerList.get(i).setMine(false);
								} else {
									activity.answerList.get(i).setMine(true);
								}
								activity.answerList.get(i).setPortraitUrl(list.get(j).portrait);
							} else if (activity.answerList.get(i).getType() == 2 && list.get(j).uid != activity.askUid) {
								if (activity.fromReply || activity.fromGrabReply) {
									activity.answerList.get(i).setMine(true);
								} else {
									activity.answerList.get(i).setMine(false);
								}
								activity.answerList.get(i).setPortraitUrl(list.get(j).portrait);
							}
						}
					}
				}
			}
			// The list refresh and hiding the progress layout happen only on result 0.
			activity.adapter.setData(activity.answerList);
			activity.adapter.notifyDataSetChanged();
			activity.progressLayout.setVisibility(View.GONE);
		}
	}
}
