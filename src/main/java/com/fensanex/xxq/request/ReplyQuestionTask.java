/*
 * Posts an answer to a question. The qid, the URL-encoded content and an optional image URL go
 * into one param value. The server's new rid is written into the caller's reply object, and that
 * same object is passed to onReplyQuestionResult.
 */
package com.fensanex.xxq.request;

import com.fensanex.xxq.datamodel.XxqReplyInfo;
import com.fensanex.xxq.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类实现回复一个问题的功能
 */
public class ReplyQuestionTask extends CallbackTask {

	private XxqReplyInfo reply = null;

	/**
	 * 构造函数
	 * @param listener 回调接口
	 * @param reply 回答对象（需要qid）
	 */
	public ReplyQuestionTask(ApiCallback listener, XxqReplyInfo reply) {
		super(listener);
		this.reply = reply;
	}

	@Override
	public void run() {
		JSONObject jObjectResper = null;
		int res = 1;

		// Either a null reply or a zero qid reports code 2 without a request.
		if (reply == null || reply.qid == 0) {
			res = 2;
		} else {
			StringBuilder paramBuilder = new StringBuilder();
			paramBuilder.append("qid=" + reply.qid);
			if (null != reply.content) {
				paramBuilder.append("&");
				paramBuilder.append("content=");
				try {
					// Encoded so that & or spaces in the text cannot break the &-joined param
					// string; imgUrl is appended raw.
					paramBuilder.append(java.net.URLEncoder.encode(reply.content, "utf-8"));
				} catch (Exception e) {
				}
			}
			if (null != reply.imgUrl) {
				paramBuilder.append("&");
				paramBuilder.append("imgUrl=" + reply.imgUrl);
			}

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("param", paramBuilder.toString()));
			jObjectResper = new HttpPostClient().post("http://app.fensanex.com/learn/replyQuestion.jn",
					params);
			if (jObjectResper == null) {
				res = 7;
			} else {
				try {
					// result is required here. If it is missing, getInt throws, the error is
					// logged and res stays 1.
					res = jObjectResper.getInt("result");
					if (jObjectResper.has("rid")) {
						// Writes the server id into the caller's object, so the caller can see it
						// after the callback.
						reply.rid = jObjectResper.getLong("rid");
					}
				} catch (JSONException e) {
					Logger.error(ReplyQuestionTask.class, e.getMessage());
				} 
			}
		}

		listener.onReplyQuestionResult(res, reply);
	}
	
}
