/*
 * Loads one reply together with its question and a page of discussion entries. It POSTs the reply
 * id, start position and count. It then fills questionInfo from question, the reply fields from
 * reply, and replyInfo.discussList from discuss_list, and reports everything through
 * onReplyDetail.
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
 * 获取回复详情的异步任务
 */
public class ReplyDetailTask extends CallbackTask {
	/** 需要获取详情的回复ID */
	private long replyId = 0;
	/** 所获取的项在列表中的起始位置 */
	private int startPosition = 0;
	/** 获取的项数 */
	private int fetchCount = 0;

	/**
	 * 构造函数
	 * @param listener: API调用回调对象
	 * @param id: 需要获取详情的回复的ID
	 * @param pos: 获取的数据在API端数据列表中的开始位置
	 * @param count: 需要获取的数据个数
	 */
	public ReplyDetailTask(ApiCallback listener, final long id, final int pos, final int count) {
		super(listener);
		this.replyId = id;
		this.startPosition = pos;
		this.fetchCount = count;
	}

	@Override
	public void run() {
		int result = 1;
		boolean bHadMore = false;
		XxqQuestionInfo questionInfo = null;
		// replyInfo is created before any check, so the reply object passed to the listener is
		// never null, even for rejected input or a failed request.
		XxqReplyInfo replyInfo = new XxqReplyInfo();

		// Unlike the question detail request, a zero count is rejected here as well as a zero id;
		// either gives result 2 and no request.
		if (this.replyId == 0 || this.fetchCount == 0) {
			result = 2;
		} else {
			// 构建消息字符串
			StringBuilder p = new StringBuilder();
			p.append("rid=");
			p.append(this.replyId);
			p.append("&");
			p.append("start_postion=");
			p.append(this.startPosition);
			p.append("&");
			p.append("fetch_count=");
			p.append(this.fetchCount);

			String url = "http://app.qa-service.example/learn/viewReplyDiscuss.jn";

			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("param", p.toString()));

			HttpPostClient hpClient = new HttpPostClient();
			JSONObject jsonObj = hpClient.post(url, nvps);
			if (jsonObj == null) {
				result = 7;
			} else {
				try {
					// result is read without a has check, so a reply lacking it throws, leaving
					// result at 1 and skipping all parsing.
					result = jsonObj.getInt("result");
					// The sections are parsed whatever the result code is, so a non-zero result
					// can still arrive with data.
					if (jsonObj.has("question")) {
						questionInfo = new XxqQuestionInfo();
						JSONObject obj = jsonObj.getJSONObject("question");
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
							questionInfo.isScoreReply = obj.getBoolean("isScoreReply") ? 1 : 0;
						}
					}
					if (jsonObj.has("reply")) {
						JSONObject obj = jsonObj.getJSONObject("reply");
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
					}

					// When the reply section or its rid was absent, the requested id is copied in
					// so the object still names its reply. This runs inside the try, so an earlier
					// parse error skips this fallback.
					if (replyInfo.rid == 0) {
						replyInfo.rid = this.replyId;
					}

					if (jsonObj.has("discuss_list")) {
						JSONArray array = jsonObj.getJSONArray("discuss_list");
						// discussList is replaced only when discuss_list is present. Each entry
						// requires rdid, rid, type and createTime, and a missing one stops the
						// loop with the entries added so far.
						replyInfo.discussList = new ArrayList<XxqReplyAdditionalMessageInfo>();
						int length = array.length();
						for (int i = 0; i < length; ++i) {
							XxqReplyAdditionalMessageInfo addition = new XxqReplyAdditionalMessageInfo();
							JSONObject obj = array.getJSONObject(i);
							addition.rdid = obj.getLong("rdid");
							addition.replyId = obj.getLong("rid");
							addition.type = obj.getInt("type");
							addition.createTime = obj.getLong("createTime");
							if (obj.has("content")) {
								addition.content = obj.getString("content");
							}
							if (obj.has("imgUrl")) {
								addition.imgUrl = obj.getString("imgUrl");
							}
							replyInfo.discussList.add(addition);
						}
					}

					if (jsonObj.has("hadMore")) {
						bHadMore = jsonObj.getBoolean("hadMore");
					}
				} catch (JSONException e) {
					Logger.error(ReplyDetailTask.class, e.getMessage());
				}
			}
		}

		listener.onReplyDetail(result, this.startPosition, questionInfo, replyInfo, bHadMore);
	}
}
