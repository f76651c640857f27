/*
 * Loads one page of the user's replies. Each response entry pairs a question with the user's reply
 * to it. run posts the paging params, and two private helpers fill an XxqQuestionInfo and an
 * XxqReplyInfo from each pair. The two lists go to onUserReplies in matching order, together with
 * the hadMore flag.
 */
package com.fensanex.xxq.request;

import com.fensanex.xxq.datamodel.XxqQuestionInfo;
import com.fensanex.xxq.datamodel.XxqReplyAdditionalMessageInfo;
import com.fensanex.xxq.datamodel.XxqReplyInfo;
import com.fensanex.xxq.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类用于获取我的回答列表
 */
public class GetMyRepliesTask extends CallbackTask {
	private int startPosition = 0;
	private int fetchCount = 0;
	private int uid = 0;
	
	/**
	 * 构造函数
	 * @param listener 回调接口
	 * @param uid uid
	 * @param startPosition 开始位置
	 * @param fetchCount 获取数量
	 */
	public GetMyRepliesTask(ApiCallback listener, int uid, int startPosition, int fetchCount) {
		super(listener);
		this.uid = uid; 
		this.startPosition = startPosition;
		this.fetchCount = fetchCount;
	}
	
	/**
	 * Fills question in place. qid is mandatory and throws if absent; the other keys are optional.
	 * The newest-reply fields that the my-questions task reads are not read here.
	 */
	private void parseQuestion(JSONObject objectQuestion, XxqQuestionInfo question) throws JSONException {
		question.qid = objectQuestion.getLong("qid");
		if (objectQuestion.has("askUid")) {
			question.askUid = objectQuestion.getInt("askUid");
		}
		if (objectQuestion.has("askTime")) {
			question.askTime = objectQuestion.getLong("askTime");
		}
		if (objectQuestion.has("goldNum")) {
			question.goldNum = objectQuestion.getInt("goldNum");
		}
		if (objectQuestion.has("stids")) {
			question.stids = objectQuestion.getString("stids");
		}
		if (objectQuestion.has("status")) {
			question.status = objectQuestion.getInt("status");
		}
		if (objectQuestion.has("replyNum")) {
			question.replyNum = objectQuestion.getInt("replyNum");
		}
		if (objectQuestion.has("content")) {
			question.content = objectQuestion.getString("content");
		}
	}
	
	/**
	 * Fills reply in place. rid, joinUid, content, createTime and exaltNum are mandatory and throw
	 * if missing, and joinUid is stored in reply.uid. discussList is created only when that key
	 * exists; otherwise it keeps its XxqReplyInfo default.
	 */
	private void parseReply(JSONObject objectReply, XxqReplyInfo reply) throws JSONException {
		reply.rid = objectReply.getLong("rid");
		reply.uid = objectReply.getInt("joinUid");
		reply.content = objectReply.getString("content");
		reply.createTime = objectReply.getLong("createTime");
		reply.exaltNum = objectReply.getInt("exaltNum");
		XxqReplyAdditionalMessageInfo additionalMsg = null;
		if (objectReply.has("discussList")) {
			JSONArray discussArray = objectReply.getJSONArray("discussList");
			reply.discussList = new ArrayList<XxqReplyAdditionalMessageInfo>();
			int count = discussArray.length();
			JSONObject objectDiscuss = null;
			// Each discussion entry needs rdid, rid, type and createTime; content and imgUrl are
			// optional. The server rid lands in replyId.
			for (int i = 0; i < count; i++) {
				additionalMsg = new XxqReplyAdditionalMessageInfo();
				objectDiscuss = discussArray.getJSONObject(i);
				additionalMsg.rdid = objectDiscuss.getLong("rdid");
				additionalMsg.replyId = objectDiscuss.getLong("rid");
				additionalMsg.type = objectDiscuss.getInt("type");
				additionalMsg.createTime = objectDiscuss.getLong("createTime");
				if (objectDiscuss.has("content")) {
					additionalMsg.content = objectDiscuss.getString("content");
				}
				if (objectDiscuss.has("imgUrl")) {
					additionalMsg.imgUrl = objectDiscuss.getString("imgUrl");
				}
				reply.discussList.add(additionalMsg);
			}
		}
	}
	
	@Override
	public void run() {
		int res = 1;
		boolean hasNext = false;
		// The two lists are parallel: questions.get(i) and replies.get(i) come from the same
		// my_reply_list entry. For example, questions.get(2) is the question that replies.get(2)
		// answers.
		List<XxqQuestionInfo> questions = new ArrayList<XxqQuestionInfo>();
		List<XxqReplyInfo> replies = new ArrayList<XxqReplyInfo>();
		JSONObject objectResper = null;
		
		// The request and the callback at the end of this block both happen only for a nonzero
		// fetchCount.
		if (fetchCount != 0) {
			//prepare params
			StringBuilder paramBuilder = new StringBuilder();
			paramBuilder.append("uid=" + uid + "&");
			paramBuilder.append("start_postion=" + startPosition + "&");
			paramBuilder.append("fetch_count=" + fetchCount);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("param", paramBuilder.toString()));
			
			objectResper = new HttpPostClient().post("http://app.fensanex.com/learn/myReply.jn", params);
			// A null response skips parsing but still reaches the callback with code 1 and empty
			// lists.
			if (objectResper != null) {
				try {
					//get result
					res = objectResper.getInt("result");
					if (res == 0) {
						if (objectResper.has("my_reply_list")) {
							
							JSONArray replyArray = objectResper.getJSONArray("my_reply_list");
							int len = replyArray.length();
							JSONObject objectReply = null;
							JSONObject objectQuestion = null;
							XxqQuestionInfo question = null;
							JSONObject objectMyReply = null;
							XxqReplyInfo reply = null;
							for (int i = 0; i < len; i++) {
								objectReply = replyArray.getJSONObject(i);
								// question and my_reply are required objects in every entry;
								// getJSONObject throws if either is missing.
								objectQuestion = objectReply.getJSONObject("question");
								question = new XxqQuestionInfo();
								parseQuestion(objectQuestion, question);
								questions.add(question);
								objectMyReply = objectReply.getJSONObject("my_reply");
								reply = new XxqReplyInfo();
								parseReply(objectMyReply, reply);
								replies.add(reply);
							}
							// hadMore is read only when the list is present; otherwise hasNext
							// stays false.
							if (objectResper.has("hadMore")) {
								hasNext = objectResper.getBoolean("hadMore");
							}
						} else {
							Logger.error(GetMyRepliesTask.class, "My reply list is not found!");
						}
					}
				} catch (JSONException jsonExcep) {
					Logger.error(GetMyRepliesTask.class, jsonExcep.getMessage());
				}
			}
			listener.onUserReplies(res, startPosition, questions, replies, hasNext);
		}
	}
	
}
