/*
 * Local cache of questions, replies, notices, users and tags that hands every read and write to an
 * XxqDatabaseHelper. open must be called first, because every other method dereferences the helper
 * it creates and throws NullPointerException before then. The save methods take raw Lists and cast
 * each element, so an element of the wrong type fails with ClassCastException partway through.
 * Replies and tags are upserted by checking for an existing id, while questions and notices go
 * straight to the helper.
 */
package com.fensanex.xxq.database;

import android.content.Context;

import com.fensanex.xxq.datamodel.XxqNoticeInfo;
import com.fensanex.xxq.datamodel.XxqQuestionInfo;
import com.fensanex.xxq.datamodel.XxqReplyInfo;
import com.fensanex.xxq.datamodel.XxqTagInfo;
import com.fensanex.xxq.datamodel.XxqUserInfo;

import java.util.List;

/**
 * 本地缓存：问题、回复、通知、用户与标签，保存在XxqDatabaseHelper的数据库中
 */
public class QuestionCache {
	/** 数据库 */
	private XxqDatabaseHelper helper = null;

	/** 打开数据库 */
	public void open(Context context) {
		helper = new XxqDatabaseHelper(context);
	}

	/** 最近的若干个问题 */
	public List getCachedQuestions(int count) {
		return helper.queryRecentQuestions(count, false);
	}

	/** 最近的若干个问题，withReward为真时只取悬赏问题 */
	public List getCachedQuestionsFiltered(int count, boolean withReward) {
		return helper.queryRecentQuestions(count, withReward);
	}

	/** 读出某个问题已缓存的一页回复 */
	public List loadReplies(long qid, int startPos, int count) {
		return helper.queryRepliesByQuestion(qid, startPos, count);
	}

	/** 删除列表中编号对应的通知，列表为空时删除全部通知 */
	public void deleteNotices(List noticeIds) {
		// Each id is unboxed from Long; an empty list means delete everything, which is done by
		// reading all notices and deleting each one by messageId.
		for (Object nid : noticeIds)
			helper.deleteNotice((Long) nid);
		if (noticeIds.isEmpty())
			for (Object notice : helper.queryNotices())
				helper.deleteNotice(((XxqNoticeInfo) notice).messageId);
	}

	public List getNotices() {
		return helper.queryNotices();
	}

	public void clearQuestions() {
		helper.clearQuestions();
	}

	public void saveQuestions(List questions) {
		for (Object question : questions)
			helper.saveQuestion((XxqQuestionInfo) question);
	}

	public void saveReplies(List replies) {
		for (Object item : replies) {
			XxqReplyInfo reply = (XxqReplyInfo) item;
			if (helper.replyExists(reply.rid))
				helper.updateReply(reply);
			else
				helper.insertReply(reply);
		}
	}

	public void saveNotices(List notices) {
		helper.saveNotices(notices);
	}

	public void saveUser(XxqUserInfo user) {
		helper.saveUser(user);
	}

	public XxqUserInfo queryUser(int uid) {
		return helper.queryUser(uid);
	}

	public void saveTag(XxqTagInfo tag) {
		if (helper.tagExists(tag.tid))
			helper.updateTag(tag);
		else
			helper.insertTag(tag);
	}

	public XxqTagInfo queryTag(int tid) {
		return helper.queryTag(tid);
	}
}
