/*
 * Fetches a batch of questions, optionally filtered by a tag id, from either the general list or
 * the expert list. That choice decides both the endpoint and the listType stamped on every parsed
 * question. The code, the list and the more flag go to onQuestions.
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
 * 获取问题集合的异步任务
 * @remark 可以按标签ID筛选，也可以获取专家问题列表
 */
public class QuestionListTask extends CallbackTask {
	/** 查询条件：标签ID */
	private String stid = null;
	/** 查询条件：获取个数 */
	private int fetchCount = 0;
	/** 查询条件：是否获取专家问题列表 */
	private boolean expertOnly = false;

	/**
	 * 构造函数
	 * @param listener: API调用回调对象
	 * @param id: 标签ID
	 * @param count: 需要获取的数据个数
	 * @param bExpert: 是否获取专家问题列表
	 */
	public QuestionListTask(ApiCallback listener, String id, int count, boolean bExpert) {
		super(listener);
		this.stid = id;
		this.fetchCount = count;
		this.expertOnly = bExpert;
	}

	@Override
	public void run() {
		int result = 1;
		boolean bHasMore = false;
		List<XxqQuestionInfo> questionList = null;

		StringBuilder p = new StringBuilder();
		p.append("fetch_count=");
		p.append(this.fetchCount);
		// A null or empty tag id leaves out the stid pair, so only fetch_count is sent.
		if (stid != null && stid.length() > 0) {
			p.append("&");
			p.append("stid=");
			p.append(stid);
		}

		String url = "";

		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("param", p.toString()));

		try {
			HttpPostClient hpClient = new HttpPostClient();
			JSONObject jsonObj;
			// Both branches send the same param; only the endpoint differs.
			if (this.expertOnly) {
				url = "http://app.qa-service.example/learn/listQuestionInExpert.jn";
				jsonObj = hpClient.post(url, nvps);
			} else {
				url = "http://app.qa-service.example/learn/listQuestion.jn";
				jsonObj = hpClient.post(url, nvps);
			}

			if (jsonObj == null) {
				// A null reply leaves the result at 1 here, the same value a reply without a
				// result key gets.
				result = 1;
			} else {
				if (jsonObj.has("result")) {
					result = jsonObj.getInt("result");
				} else {
					result = 1;
				}
				// The list is built only for result 0 with question_list present; otherwise it
				// stays null. An empty array gives an empty, non-null list.
				if (result == 0 && jsonObj.has("question_list")) {
					questionList = new ArrayList<XxqQuestionInfo>();
					JSONArray array = jsonObj.getJSONArray("question_list");
					int length = array.length();
					for (int i = 0; i < length; ++i) {
						JSONObject obj = array.getJSONObject(i);
						XxqQuestionInfo q = new XxqQuestionInfo();
						// qid is the only required key. If it is missing, the exception ends
						// parsing, the questions already added are delivered, and the more flag
						// stays false.
						q.qid = obj.getLong("qid");
						if (obj.has("content")) {
							q.content = obj.getString("content");
						}
						if (obj.has("askUid")) {
							q.askUid = obj.getInt("askUid");
						}
						if (obj.has("askTime")) {
							q.askTime = obj.getLong("askTime");
						}
						if (obj.has("goldNum")) {
							q.goldNum = obj.getInt("goldNum");
						}
						if (obj.has("stids")) {
							q.stids = obj.getString("stids");
						}
						if (obj.has("status")) {
							q.status = obj.getInt("status");
						}
						if (obj.has("replyNum")) {
							q.replyNum = obj.getInt("replyNum");
						}

						// listType records which list a question came from: 2 for the expert list,
						// 1 for the general list.
						q.listType = this.expertOnly ? 2 : 1;
						questionList.add(q);
					}
					if (jsonObj.has("hadMore")) {
						bHasMore = jsonObj.getBoolean("hadMore");
					}
				}
			}
		} catch (JSONException e) {
			Logger.error(AddQuestionTask.class, e.getMessage());
		}

		listener.onQuestions(result, questionList, bHasMore);
	}
}
