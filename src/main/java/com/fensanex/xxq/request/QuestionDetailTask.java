/*
 * Loads one question and a page of its replies. It POSTs the question id, start position and count
 * as a param string. For result 0, it builds an XxqQuestionInfo from question and a reply list
 * from acceptReply and reply_list. The listener gets both objects and the more flag, plus the
 * requested start position echoed back.
 */
package com.fensanex.xxq.request;

import com.fensanex.xxq.datamodel.XxqQuestionInfo;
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
 * 获取问题详情的异步任务，它主要获取指定问题下的所有回复信息
 */
public class QuestionDetailTask extends CallbackTask {
	/** 需要获取详情的问题ID */
	private long questionId = 0;
	/** 所获取的项在列表中的起始位置 */
	private int startPosition = 0;
	/** 获取的项数 */
	private int fetchCount = 0;

	/**
	 * 构造函数
	 * @param listener: API调用回调对象
	 * @param id: 需要获取详情的问题的ID
	 * @param pos: 获取的数据在API端数据列表中的开始位置
	 * @param count: 需要获取的数据个数
	 */
	public QuestionDetailTask(ApiCallback listener, final long id, final int pos, final int count) {
		super(listener);
		this.questionId = id;
		this.startPosition = pos;
		this.fetchCount = count;
	}

	@Override
	public void run() {
		int result = 1;
		boolean bHadMore = false;
		List<XxqReplyInfo> replyList = null;
		XxqQuestionInfo questionInfo = null;

		// Only a zero id is rejected, with result 2 and no request; the count is sent as given,
		// even when it is zero.
		if (this.questionId == 0) {
			result = 2;
		} else {
			// 构建消息字符串
			StringBuilder p = new StringBuilder();
			p.append("qid=");
			p.append(this.questionId);
			p.append("&");
			p.append("start_postion=");
			p.append(this.startPosition);
			p.append("&");
			p.append("fetch_count=");
			p.append(this.fetchCount);

			String url = "http://app.qa-service.example/learn/viewQuestion.jn";

			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("param", p.toString()));

			HttpPostClient hpClient = new HttpPostClient();
			JSONObject jsonObj = hpClient.post(url, nvps);
			if (jsonObj == null) {
				result = 7;
			} else {
				try {
					if (jsonObj.has("result")) {
						result = jsonObj.getInt("result");
					} else {
						result = 1;
					}
					// Any non-zero result skips all parsing, so the listener receives a null
					// question, a null list and false.
					if (result == 0) {
						if (jsonObj.has("question")) {
							questionInfo = new XxqQuestionInfo();
							JSONObject obj = jsonObj.getJSONObject("question");
							// qid, askUid, askTime and goldNum are required. A missing one throws,
							// leaving questionInfo partly filled and replyList null while the
							// result stays 0.
							questionInfo.qid = obj.getLong("qid");
							questionInfo.askUid = obj.getInt("askUid");
							questionInfo.askTime = obj.getLong("askTime");
							questionInfo.goldNum = obj.getInt("goldNum");
							if (obj.has("acceptRid")) {
								questionInfo.acceptRid = obj.getLong("acceptRid");
							}
							if (obj.has("stids")) {
								questionInfo.stids = obj.getString("stids");
							}
							if (obj.has("status")) {
								questionInfo.status = obj.getInt("status");
							}
							if (obj.has("replyNum")) {
								questionInfo.replyNum = obj.getInt("replyNum");
							}
							if (obj.has("content")) {
								questionInfo.content = obj.getString("content");
							}
							if (obj.has("imgUrl")) {
								questionInfo.imgUrl = obj.getString("imgUrl");
							}
							if (obj.has("isScoreReply")) {
								// The JSON boolean is stored as an int flag: true becomes 1 and
								// false becomes 0.
								questionInfo.isScoreReply = obj.getBoolean("isScoreReply") ? 1 : 0;
							}
						}
						if (jsonObj.has("reply_list")) {
							replyList = new ArrayList<XxqReplyInfo>();
							// When present, the accepted reply is added first, so index 0 holds it
							// and the reply_list entries follow. It is read only when reply_list
							// also exists.
							if (jsonObj.has("acceptReply")) {
								XxqReplyInfo replyInfo = new XxqReplyInfo();
								JSONObject obj = jsonObj.getJSONObject("acceptReply");
								replyInfo.rid = obj.getLong("rid");
								replyInfo.uid = obj.getInt("joinUid");
								if (obj.has("content")) {
									replyInfo.content = obj.getString("content");
								}
								replyInfo.createTime = obj.getLong("createTime");
								replyInfo.exaltNum = obj.getInt("exaltNum");
								if (obj.has("imgUrl")) {
									replyInfo.imgUrl = obj.getString("imgUrl");
								}
								replyList.add(replyInfo);
							}

							JSONArray array = jsonObj.getJSONArray("reply_list");
							int length = array.length();
							// Each reply needs rid, joinUid, createTime and exaltNum; content and
							// imgUrl are optional. A missing required key stops the loop and keeps
							// the replies already added.
							for (int i = 0; i < length; ++i) {
								XxqReplyInfo replyInfo = new XxqReplyInfo();
								JSONObject obj = array.getJSONObject(i);
								replyInfo.rid = obj.getLong("rid");
								replyInfo.uid = obj.getInt("joinUid");
								if (obj.has("content")) {
									replyInfo.content = obj.getString("content");
								}
								replyInfo.createTime = obj.getLong("createTime");
								replyInfo.exaltNum = obj.getInt("exaltNum");
								if (obj.has("imgUrl")) {
									replyInfo.imgUrl = obj.getString("imgUrl");
								}
								replyList.add(replyInfo);
							}
							// The more flag is read from hasMore here, not from the hadMore key
							// the list and notice requests use, and only when reply_list is
							// present.
							if (jsonObj.has("hasMore")) {
								bHadMore = jsonObj.getBoolean("hasMore");
							}
						}
					}
				} catch (JSONException e) {
					Logger.error(QuestionDetailTask.class, e.getMessage());
				}
			}
		}

		// startPosition is the value the caller requested, not a value taken from the reply.
		listener.onQuestionDetail(result, this.startPosition, questionInfo, replyList, bHadMore);
	}
}
