/*
 * Asks the server to contend for a question by id and reports the outcome to the listener. run
 * posts the qid, copies the result code, the remaining time and the answer name from the response
 * when present, and then calls onContendQuestionResult once on every path.
 */
package com.fensanex.xxq.request;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类用于抢别人问题
 * 
 */
public class ContendQuestionTask extends CallbackTask {

	/**
	 * Zero means no question was given: run then skips the request and reports code 2.
	 */
	private long qid = 0;
	/**
	 * This field and answerName are filled only from the response, so they stay 0 and null when
	 * the request is skipped, the response is null, or the keys are missing.
	 */
	private int overplusTime = 0;
	private String answerName = null;
	
	/**
	 * 构造函数
	 * @param listener 回调接口
	 * @param qid 问题qid
	 */
	public ContendQuestionTask(ApiCallback listener, long qid) {
		super(listener);
		this.qid = qid;
	}
	
	@Override
	public void run() 
	{
		JSONObject objectResper = null;
		// This is the default code, kept when the response has no result key or parsing throws
		// first.
		int res = 1;
		
		if(qid==0)
		{
			res = 2;
		}
		else 
		{
			try 
			{
				//prepare params
				StringBuilder paramBuilder = new StringBuilder();
				paramBuilder.append("qid=" + qid);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("param", paramBuilder.toString()));
				
				objectResper = new HttpPostClient().post("http://app.fensanex.com/learn/contendQuestion.jn", params);
				if (objectResper == null) 
				{ 
					res = 7;
				} 
				else 
				{
					if(objectResper.has("result"))
					{
						res = objectResper.getInt("result");
					}
					if(objectResper.has("overplusTime"))
					{
						overplusTime = objectResper.getInt("overplusTime");
					}
					if(objectResper.has("answerName"))
					{
						answerName = objectResper.getString("answerName");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// Reached after a JSONException as well, with whatever fields were parsed before it.
		listener.onContendQuestionResult(res, qid, overplusTime, answerName);
	}
	
}
