/*
 * Fetches one page of notices. It builds a param string from the start position and count, POSTs
 * it, turns each entry of notice_list into an XxqNoticeInfo, and hands the result code, the more
 * flag and the list to onNotices. When the count is zero, nothing is sent.
 */
package com.fensanex.xxq.request;

import com.fensanex.xxq.datamodel.XxqNoticeInfo;
import com.fensanex.xxq.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取通知列表的异步任务
 */
public class NoticeListTask extends CallbackTask {
	/** 所获取的项在列表中的起始位置 */
	private int startPosition = 0;
	/** 获取的通知数目 */
	private int fetchCount = 0;

	/**
	 * 构造函数
	 * @param listener: API调用回调对象
	 * @param pos: 获取的数据在API端数据列表中的开始位置
	 * @param count: 需要获取的数据个数
	 */
	public NoticeListTask(ApiCallback listener, final int pos, final int count) {
		super(listener);
		this.startPosition = pos;
		this.fetchCount = count;
	}

	@Override
	public void run() {
		int result = 1;
		boolean bHadMore = false;
		List<XxqNoticeInfo> messageList = null;

		// A zero count is rejected up front with result 2, a false more flag and a null list; any
		// other count, including a negative one, is sent as given.
		if (this.fetchCount != 0) {
			// 构建消息字符串
			StringBuilder p = new StringBuilder();
			// The key is spelled start_postion, and the other paged tasks use the same spelling;
			// renaming it changes the request text that is sent.
			p.append("start_postion=");
			p.append(this.startPosition);
			p.append("&");
			p.append("fetch_count=");
			p.append(this.fetchCount);

			String url = "http://app.qa-service.example/learn/myNotice.jn";

			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			// The whole query travels as the single form field param, not as separate form fields.
			nvps.add(new BasicNameValuePair("param", p.toString()));

			HttpPostClient hpClient = new HttpPostClient();
			JSONObject jsonObj = hpClient.post(url, nvps);
			if (jsonObj == null) {
				result = 7;
			} else {
				try {
					if (jsonObj.has("result")) {
						result = jsonObj.getInt("result");
					}
					if (jsonObj.has("hadMore")) {
						bHadMore = jsonObj.getBoolean("hadMore");
					}
					if (jsonObj.has("notice_list")) {
						JSONArray array = jsonObj.getJSONArray("notice_list");
						int length = array.length();
						// An empty or missing notice_list leaves messageList null rather than
						// empty, so the listener must handle null.
						if (length != 0) {
							messageList = new ArrayList<XxqNoticeInfo>();
							for (int i = 0; i < length; ++i) {
								XxqNoticeInfo ni = new XxqNoticeInfo();
								JSONObject obj = array.getJSONObject(i);
								// mid is the one required key. If it is missing, getLong throws
								// and the loop stops. The notices added so far are still
								// delivered, together with the result and more flag that were
								// already read.
								ni.messageId = obj.getLong("mid");
								if (obj.has("sendUid")) {
									ni.senderUid = obj.getInt("sendUid");
								}
								if (obj.has("qid")) {
									ni.questionId = obj.getLong("qid");
								}
								if (obj.has("rid")) {
									ni.replyId = obj.getLong("rid");
								}
								if (obj.has("type")) {
									ni.type = obj.getInt("type");
								}
								if (obj.has("sysNoticeURL")) {
									ni.systemUrl = obj.getString("sysNoticeURL");
								}
								if (obj.has("msgTitle")) {
									ni.title = obj.getString("msgTitle");
								}
								if (obj.has("msgContent")) {
									ni.content = obj.getString("msgContent");
								}
								if (obj.has("status")) {
									ni.status = obj.getInt("status");
								}
								if (obj.has("time")) {
									ni.time = obj.getLong("time");
								}
								if (obj.has("sysNoticeURL")) {
									ni.systemUrlAlt = obj.getString("sysNoticeURL");
								}
								messageList.add(ni);
							}
						}
					}
				} catch (JSONException e) {
					Logger.error(NoticeListTask.class, e.getMessage());
				}
			}
		} else {
			result = 2;
		}

		listener.onNotices(result, bHadMore, messageList);
	}
}
