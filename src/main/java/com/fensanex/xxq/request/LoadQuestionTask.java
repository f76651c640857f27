/*
 * Loads one question by id and passes the result code, an XxqQuestionInfo built from the response,
 * an "answerName" string and the id of the reply waiting to be accepted to onLoadQuestionResult.
 * run rejects id 0 with 2 and otherwise posts "qid=<id>". When the response holds a "question"
 * object, it copies four required fields and several optional ones into a new XxqQuestionInfo.
 * question and answerName are kept in fields, while waitAcceptRid is a local that is also copied
 * into the question.
 */
package com.fensanex.xxq.request;

import com.fensanex.xxq.datamodel.XxqQuestionInfo;
import com.fensanex.xxq.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadQuestionTask extends CallbackTask
{
	private long questionId = 0;
	/**
	 * These are fields, so a second run on the same instance reports the earlier question or
	 * answerName if the new response lacks "question" or "answerName".
	 */
	private XxqQuestionInfo question = null;
	private String answerName = null;
	
	public LoadQuestionTask(ApiCallback callback, long questionId)
	{
		super(callback);
		this.questionId = questionId;
	}
	
	@Override
	public void run() 
	{
		int result = 1;
		long waitAcceptRid = 0;
		
		if (questionId == 0)
		{
			result = 2;
		}
		else
		{
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("param", "qid=" + questionId));
			
			HttpPostClient httpClient = new HttpPostClient();
			JSONObject response = httpClient.post("http://app.learnapp.example/learn/viewSimpleQuestionInContend.jn", params);
			
			if (response == null)
			{
				result = 7;
			}
			else
			{
				try
				{
					// A missing "result" keeps 1, but the question is still parsed if it is
					// present.
					if (response.has("result")) {
						result = response.getInt("result");
					}
					
					if (!response.has("question")) {
						Logger.error(QuestionDetailTask.class, "Quesiont is not found!");
					}
					else
					{
						question = new XxqQuestionInfo();
						
						JSONObject itemObject = response.getJSONObject("question");

						// These four getters throw when their key is missing; question has already
						// been assigned by then, so the listener receives a partly filled object.
						question.qid = itemObject.getLong("qid");
						question.askUid = itemObject.getInt("askUid");
						question.askTime = itemObject.getLong("askTime");
						question.goldNum = itemObject.getInt("goldNum");

						if (itemObject.has("waitAcceptRid")) {
							question.waitAcceptRid = itemObject.getLong("waitAcceptRid");
						}

						if (itemObject.has("stids")) {
							question.stids = itemObject.getString("stids");
						}
						
						if (itemObject.has("status")) {
							question.status = itemObject.getInt("status");
						}
						
						if (itemObject.has("replyNum")) {
							question.replyNum = itemObject.getInt("replyNum");
						}

						if (itemObject.has("content")) {
							question.content = itemObject.getString("content");
						}

						if (itemObject.has("imgUrl")) {
							question.imgUrl = itemObject.getString("imgUrl");
						}

						// The same value as question.waitAcceptRid, passed separately; it stays 0
						// when absent.
						if (itemObject.has("waitAcceptRid")) {
							waitAcceptRid = itemObject.getLong("waitAcceptRid");
						}

						// Read from the top-level response, not from the question object, and only
						// when "question" exists.
						if(response.has("answerName")) {
							answerName = response.getString("answerName");
						}
					}
				}
				catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		listener.onLoadQuestionResult(result, question, answerName, waitAcceptRid);
	}
}
