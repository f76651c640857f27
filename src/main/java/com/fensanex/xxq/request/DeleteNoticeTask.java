/*
 * Deletes either selected notices or all of them on the server and reports the outcome through
 * onDeleteNoticesResult. A null or empty id list switches to delete-all mode; otherwise the ids
 * are joined with commas into "mids". A null response gives 7 and an unreadable "result" gives 8,
 * so every path reaches the listener with a value set.
 */
package com.fensanex.xxq.request;

import com.fensanex.xxq.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class DeleteNoticeTask extends CallbackTask
{
	/**
	 * A raw List: each element is appended through its string form, so [12, 34] becomes "12,34".
	 */
	private List messageIds = null;

	public DeleteNoticeTask(ApiCallback callback, List messageIds)
	{
		super(callback);

		this.messageIds = messageIds;
	}

	@Override
	public void run()
	{
		int result;

		StringBuilder builder = new StringBuilder();

		// An empty list therefore means delete everything, not delete nothing; for example, null
		// gives "isDeleteAll=true" with no mids.
		boolean isDeleteAll = messageIds == null || messageIds.size() == 0;
		builder.append("isDeleteAll=").append(isDeleteAll);

		if (!isDeleteAll)
		{
			int length = messageIds.size();
			StringBuilder idBuilder = new StringBuilder();
			for (int i = 0; i < length; i++)
			{
				// A comma goes before every id except the first, so there is no trailing
				// separator.
				if (i > 0)
					idBuilder.append(",");

				idBuilder.append(messageIds.get(i));
			}

			builder.append("&").append("mids=").append(idBuilder.toString());
		}

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("param", builder.toString()));

		HttpPostClient httpClient = new HttpPostClient();
		JSONObject response = httpClient.post("http://app.learnapp.example/user/deleteNotice.jn", params);

		if (response == null) {
			result = 7;
		} else {
			try {
				result = response.getInt("result");
			} catch (JSONException e) {
				result = 8;
				Logger.error(DeleteNoticeTask.class, e.getMessage());
			}
		}

		listener.onDeleteNoticesResult(result);
	}
}
