/*
 * Loads one page of a user's questions. The uid, start position and count are packed into one
 * param value and posted. Each question_list entry becomes an XxqQuestionInfo, with the
 * newest-reply fields included, and the page goes to onUserQuestions with the hadMore flag.
 */
package com.fensanex.xxq.request;

import com.fensanex.xxq.datamodel.XxqQuestionInfo;
import com.fensanex.xxq.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类用于获取我的问题列表
 * 
 */
public class GetMyQuestionsTask extends CallbackTask {
	/**
	 * startPosition is echoed back in the callback, so the caller can tell which page a result
	 * belongs to.
	 */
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
	public GetMyQuestionsTask(ApiCallback listener, int uid, int startPosition, int fetchCount) {
		super(listener);
		this.uid = uid; 
		this.startPosition = startPosition;
		this.fetchCount = fetchCount;
	}
	
	@Override
	public void run() {
		int res = 1;
		boolean hasNext = false;
		// Stays null unless result is 0 and question_list is present, so listeners must accept a
		// null list.
		List<XxqQuestionInfo> questions = null;
		JSONObject objectResper = null;
		
		// A zero fetchCount short-circuits with code 2, a null list and hasNext false.
		if (fetchCount == 0) {
			res = 2;
		} else {
			try {
				//prepare params
				StringBuilder paramBuilder = new StringBuilder();
				// Keys are sent exactly as spelled here. For example, uid 5, start 20 and count 10
				// give uid=5&start_postion=20&fetch_count=10.
				paramBuilder.append("uid=" + uid + "&");
				paramBuilder.append("start_postion=" + startPosition + "&");
				paramBuilder.append("fetch_count=" + fetchCount);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("param", paramBuilder.toString()));
				
				objectResper = new HttpPostClient().post("http://app.fensanex.com/learn/myQuestion.jn", params);
				if (objectResper == null) { 
					res = 7;
				} else {
					//get result
					res = objectResper.getInt("result");
					if (res == 0) {
						if (objectResper.has("question_list")) {
							questions = new ArrayList<XxqQuestionInfo>();
							JSONArray questionArray = objectResper.getJSONArray("question_list");
							int len = questionArray.length();
							JSONObject objectQuestion = null;
							XxqQuestionInfo question = null;
							for (int i = 0; i < len; i++) {
								objectQuestion = questionArray.getJSONObject(i);
								question = new XxqQuestionInfo();
								// qid is mandatory and throws if absent. All other keys are
								// optional and keep the XxqQuestionInfo defaults when missing.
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
								
								if (objectQuestion.has("newReplyContent")) {
									question.newReplyContent = objectQuestion.getString("newReplyContent");
								}
								if (objectQuestion.has("newReplyImgUrl")) {
									// The response key newReplyImgUrl is stored in the field
									// newReplyImageUrl.
									question.newReplyImageUrl = objectQuestion.getString("newReplyImgUrl");
								}
								questions.add(question);
							}
							// hadMore is read only when the list is present; otherwise hasNext
							// stays false.
							if (objectResper.has("hadMore")) {
								hasNext = objectResper.getBoolean("hadMore");
							}
						} else {
							Logger.error(GetMyQuestionsTask.class, "My question list is not found!");
						}
					} 
				}
			} catch (JSONException jsonExcep) {
				Logger.error(GetMyQuestionsTask.class, jsonExcep.getMessage());
			}
		}
		// Called on every path, including after a JSONException, with the questions parsed up to
		// the failure.
		listener.onUserQuestions(res, startPosition, questions, hasNext);
	}
	
}
