/*
 * Uploads a local image file for a user id through HttpPostClient.upload and reports the result,
 * the ImageType, the local path and the server URL to onUploadImageResult. A null or empty path
 * gives 2 with no upload, and a null response gives 7. Otherwise the integer "result" (default 1)
 * and "url" (default null) are read from the JSON.
 */
package com.fensanex.xxq.request;

import com.fensanex.xxq.util.ImageType;
import com.fensanex.xxq.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadImageTask extends CallbackTask
{
	private String imagePath = null;
	/**
	 * Not used in the request; it only goes back to the listener.
	 */
	private ImageType imageType = null;
	/**
	 * Passed directly to upload with no check for 0.
	 */
	private int uploadUid = 0;
	
	public UploadImageTask(ApiCallback asyncCallback, String imagePath, ImageType imageType, int uploadUid)
	{
		super(asyncCallback);
		
		this.imagePath = imagePath;
		this.imageType = imageType;
		this.uploadUid = uploadUid;
	}

	@Override
	public void run()
	{
		String url = null;
		int result = 1;

		if (imagePath != null && imagePath.length() != 0)
		{
			HttpPostClient postClient = new HttpPostClient();
			JSONObject response = postClient.upload("http://img.learnapp.example/upload/imgUpload.do", imagePath, uploadUid);

			if (response == null) {
				result = 7;
			}
			else
			{
				try {
					if (response.has("result")) {
						result = response.getInt("result");
					}
					
					if (response.has("url")) {
						url = response.getString("url");
					}
				}
				catch (JSONException e)
				{
					Logger.error(UploadImageTask.class, e.getMessage());
				}
			}

		}
		else
		{
			result = 2;
		}

		listener.onUploadImageResult(result, imageType, imagePath, url);
	}
}
