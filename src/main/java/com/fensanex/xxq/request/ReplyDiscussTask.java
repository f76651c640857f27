/*
 * Posts a discussion message under an existing reply. The reply id, the URL-encoded text and an
 * optional image URL go into one param value. The server-assigned rdid is written back into the
 * caller's discuss object, and that same object is passed to onReplyInDetailResult.
 */
package com.fensanex.xxq.request;

import com.fensanex.xxq.datamodel.XxqReplyAdditionalMessageInfo;
import com.fensanex.xxq.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类实现回复讨论
 * 
 */
public class ReplyDiscussTask extends CallbackTask {

	/**
	 * Public and changed by run: after a successful post the caller's object carries the new rdid.
	 */
	public XxqReplyAdditionalMessageInfo discuss = null;

	/**
	 * 构造函数
	 * @param listener 回调接口
	 * @param discuss 讨论内容
	 */
	public ReplyDiscussTask(ApiCallback listener, XxqReplyAdditionalMessageInfo discuss) {
		super(listener);
		this.discuss = discuss;
	}

	@Override
	public void run() {
		JSONObject jObjectResper = null;
		int res = 1;

		// A null discuss reports code 2, and the listener then receives null as the object.
		if (discuss == null) {
			res = 2;
		} else {
			StringBuilder paramBuilder = new StringBuilder();
			// replyId is sent under the key rid.
			paramBuilder.append("rid=" + discuss.replyId);
			if (null != discuss.content) {// 讨论的内容
				paramBuilder.append("&");
				paramBuilder.append("content=");
				try {
					// The text is encoded because the values are joined with &. For example, "a
					// b&c" becomes a+b%26c, so it does not split the string. imgUrl below is
					// appended without encoding.
					paramBuilder.append(java.net.URLEncoder.encode(discuss.content, "UTF-8"));
				} catch (Exception e) {
				}
			}
			if (null != discuss.imgUrl) {// 讨论的图片
				paramBuilder.append("&");
				paramBuilder.append("imgUrl=" + discuss.imgUrl);
			}

			// http request
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("param", paramBuilder.toString()));
			jObjectResper = new HttpPostClient().post(
					"http://app.fensanex.com/learn/replyDiscuss.jn", params);
			if (jObjectResper == null) {
				res = 7;
			} else {
				try {
					// A missing result key is treated as code 1. rdid is copied only when the
					// server returns it.
					res = jObjectResper.has("result") ? jObjectResper.getInt("result") : 1;
					if (jObjectResper.has("rdid")) {
						discuss.rdid = jObjectResper.getLong("rdid");
					}
				} catch (JSONException e) {
					Logger.error(AddReplyTask.class, e.getMessage());
				} 
			}
		}

		listener.onReplyInDetailResult(res, discuss);

	}
}
