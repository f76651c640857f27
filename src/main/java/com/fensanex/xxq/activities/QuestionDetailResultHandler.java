package com.fensanex.xxq.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.fensanex.xxq.R;
import com.fensanex.xxq.XxqApplication;
import com.fensanex.xxq.chat.ChatMessageInfo;
import com.fensanex.xxq.datamodel.XxqQuestionInfo;
import com.fensanex.xxq.datamodel.XxqReplyAdditionalMessageInfo;
import com.fensanex.xxq.datamodel.XxqReplyInfo;
import com.fensanex.xxq.event.MessageCenter;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the detail screen from the discussion result: the question header, then panels chosen by
 * status, then the chat list, then a user-info query for every message author.
 */
class QuestionDetailResultHandler extends Handler {

	final AskAndReplyDetailActivity activity;

	QuestionDetailResultHandler(AskAndReplyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The refresh indicator stops even when data is missing or the result failed.
		activity.refreshListView.onRefreshComplete();
		MessageCenter.getInstance().unregister(MessageType.MsgQueryReplyDiscussionResult.name(),
				activity.discussionHandler);
		Bundle data = msg.getData();
		if (data == null) {
			return;
		}

		int result = data.getInt("result");
		if (result == 0) {
			activity.contentEdit.setText("");
			activity.hasMore = data.getBoolean("has_more");
			// On result 0, "question" and "reply" are dereferenced without null checks.
			XxqQuestionInfo questionInfo = data.getParcelable("question");

			activity.askUid = questionInfo.askUid;
			activity.problemText.setText(questionInfo.content);
			activity.timeText.setText(ImageUtils.formatDateTime(questionInfo.askTime));
			activity.goldButton.setText(questionInfo.goldNum + "");
			activity.contentImageUrl = questionInfo.imgUrl;
			if (activity.contentImageUrl != null
					&& activity.contentImageUrl.length() > 0) {
				activity.contentImg.setVisibility(View.VISIBLE);
			}

			// Status 0: the panels depend on how the screen was opened, checked as fromGrabReply,
			// then fromReply, then fromAsk. answerLayout is set visible and then gone, and the
			// later call wins.
			if (questionInfo.status == 0) {
				if (activity.fromGrabReply) {
					activity.responderLayout.setVisibility(View.VISIBLE);
					activity.answerLayout.setVisibility(View.GONE);
					activity.evaluateButton.setVisibility(View.GONE);
				} else if (activity.fromReply) {
					activity.answerLayout.setVisibility(View.VISIBLE);
					activity.evaluateButton.setVisibility(View.GONE);
					activity.resultLayout.setVisibility(View.VISIBLE);
					activity.answerLayout.setVisibility(View.GONE);
					((TextView) (activity.resultLayout
							.findViewById(R.id.dialog_result)))
							.setText("此答案被拒绝");
				} else if (activity.fromAsk) {
					activity.answerLayout.setVisibility(View.VISIBLE);
					activity.evaluateButton.setVisibility(View.GONE);
					activity.resultLayout.setVisibility(View.VISIBLE);
					activity.answerLayout.setVisibility(View.GONE);
					((TextView) (activity.resultLayout
							.findViewById(R.id.dialog_result)))
							.setText("此答案被拒绝");
				}
			}

			// Status 1 or 3: evaluation is closed. The text reads accepted only when replyId is
			// nonzero and equals acceptedReplyId.
			if (questionInfo.status == 1 || questionInfo.status == 3) {
				activity.resultLayout.setVisibility(View.VISIBLE);
				activity.evaluateButton.setVisibility(View.GONE);
				activity.answerLayout.setVisibility(View.GONE);
				if (activity.replyId != 0
						&& activity.replyId == questionInfo.acceptRid) {
					((TextView) (activity.resultLayout
							.findViewById(R.id.dialog_result)))
							.setText("此答案已采纳");
				}else{
					((TextView) (activity.resultLayout
							.findViewById(R.id.dialog_result)))
							.setText("此答案被拒绝");
				}
			}

			// Status 2: replyId 0 takes the else branch, like the accepted reply. Only fromAsk
			// gets the evaluate button.
			if (questionInfo.status == 2) {
				// 当前回复不是被采纳的回复,则显示被拒绝
				if (activity.replyId != 0
						&& activity.replyId != questionInfo.acceptRid) {
					activity.resultLayout.setVisibility(View.VISIBLE);
					activity.evaluateButton.setVisibility(View.GONE);
					((TextView) (activity.resultLayout
							.findViewById(R.id.dialog_result)))
							.setText("此答案被拒绝");
				} else {
					// 从"我的提问"过来的回复列表,则显示评价界面
					if (activity.fromAsk) {
						activity.evaluateButton.setVisibility(View.VISIBLE);
						activity.answerLayout.setVisibility(View.VISIBLE);
					} else if (activity.fromGrabReply) {
						activity.answerLayout.setVisibility(View.VISIBLE);
						activity.responderLayout.setVisibility(View.GONE);
						activity.evaluateButton.setVisibility(View.GONE);
					} else if (activity.fromReply) {
						activity.answerLayout.setVisibility(View.VISIBLE);
						activity.evaluateButton.setVisibility(View.GONE);
					}
				}
			}
			
			// While HomepageActivity.active is set, all three action panels are hidden whatever
			// the status.
			if (HomepageActivity.active){
				activity.evaluateButton.setVisibility(View.GONE);
				activity.answerLayout.setVisibility(View.GONE);
				activity.resultLayout.setVisibility(View.GONE);
			}

			activity.reply = data.getParcelable("reply");
			if (activity.discussionMessages == null)
				activity.discussionMessages = new ArrayList<XxqReplyAdditionalMessageInfo>();
			// Both lists are rebuilt on every result.
			activity.discussionMessages.clear();
			activity.answerList.clear();

			// Index 0 is a type-1 placeholder for the question and index 1 is the reply as type 2,
			// followed by the reply's additional messages. For example, 3 additional messages give
			// discussionMessages size 5 and answerList size 4.
			XxqReplyAdditionalMessageInfo questionMsgInfo = new XxqReplyAdditionalMessageInfo();
			questionMsgInfo.type = 1;
			activity.discussionMessages.add(questionMsgInfo);

			XxqReplyAdditionalMessageInfo replyMsgInfo = new XxqReplyAdditionalMessageInfo();
			replyMsgInfo.content = activity.reply.content;
			replyMsgInfo.createTime = activity.reply.createTime;
			replyMsgInfo.uid = activity.reply.uid;
			replyMsgInfo.imgUrl = activity.reply.imgUrl;
			replyMsgInfo.type = 2;
			// The reply counts as the viewer's own only when opened from reply or grab-reply and
			// HomepageActivity is not active.
			if ((!activity.fromReply && !activity.fromGrabReply)
					|| HomepageActivity.active)
				replyMsgInfo.mine = false;
			else
				replyMsgInfo.mine = true;

			activity.discussionMessages.add(replyMsgInfo);
			List<XxqReplyAdditionalMessageInfo> list = activity.reply.discussList;
			if (list != null && list.size() > 0) {
				activity.discussionMessages.addAll(list);
			}
			if (activity.discussionMessages != null && activity.discussionMessages.size() > 0) {
				// Starts at 1 to skip the question placeholder. Type-1 messages take the asker's
				// uid and all others take the replier's uid.
				for (int i = 1; i < activity.discussionMessages.size(); i++) {
					if (activity.discussionMessages.get(i).type == 1) {
						activity.answerList
								.add(new ChatMessageInfo(
										activity.discussionMessages.get(i).content,
										activity.discussionMessages.get(i).createTime, null,
										activity.discussionMessages.get(i).imgUrl,
										activity.discussionMessages.get(i).type,
										activity.askUid));
					} else {
						activity.answerList
								.add(new ChatMessageInfo(
										activity.discussionMessages.get(i).content,
										activity.discussionMessages.get(i).createTime, null,
										activity.discussionMessages.get(i).imgUrl,
										activity.discussionMessages.get(i).type,
										replyMsgInfo.uid));
					}
				}
			}

			activity.adapter.setData(activity.answerList);
			// Starts at 0, so the placeholder also contributes askUid. Duplicate uids are kept in
			// the query.
			for (int i = 0; i < activity.discussionMessages.size(); i++) {
				int uid = 0;
				if (activity.discussionMessages.get(i).type == 1) {
					uid = activity.askUid;
				} else {
					uid = replyMsgInfo.uid;
				}
				activity.discussionUids.add(uid);
			}
			int[] toQueryArray = new int[activity.discussionUids.size()];
			for (int i = 0; i < toQueryArray.length; i++) {
				toQueryArray[i] = activity.discussionUids.get(i);
			}
			// Registered before queryUserInfo so the result has a receiver.
			MessageCenter.getInstance().register(MessageType.MsgQueryUserInfoResult.name(),
					activity.discussionUserInfoHandler);
			XxqApplication.getInstance().getChatManager().queryUserInfo(toQueryArray);
		}
	}
}
