/*
 * Fetches an image by URL with an HTTP GET and saves it at the local path that
 * ImageUtils.getImagePath derives from the URL and the ImageType. It then calls
 * onDownloadImageResult with the result, the URL and the type. The flow matches DownloadFileTask,
 * except that the target path is computed here and the callback is not in a finally block. The
 * result is 2 for a null or empty URL, 7 for a non-200 status, 0 after a full write, and 1 for a
 * missing entity, a missing stream or any exception.
 */
package com.fensanex.xxq.request;

import com.fensanex.xxq.util.ImageType;
import com.fensanex.xxq.util.ImageUtils;
import com.fensanex.xxq.util.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

public class DownloadImageTask extends CallbackTask
{
	private String url = null;
	/**
	 * Passed to ImageUtils.getImagePath to choose the file location, and passed back to the
	 * listener unchanged.
	 */
	private ImageType storage = null;
	
	public DownloadImageTask(ApiCallback callback, String url, ImageType storage)
	{
		super(callback);
		
		this.url = url;
		this.storage = storage;
	}

	@Override
	public void run()
	{
		int result = 1;

		if (url != null && url.length() != 0)
		{
			HttpGetClient client = new HttpGetClient();

			try
			{
				HttpResponse response = client.executeGet(url);
				
				int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode != HttpStatus.SC_OK) {
					result = 7;
					Logger.error(DownloadFileTask.class, String.format("Http response status code: %d", statusCode));
				}
				else
				{
					HttpEntity responseEntity = response.getEntity();
					if (responseEntity == null) {
						Logger.error(DownloadFileTask.class, "Http entity is empty!");
					}
					else
					{
						InputStream is = responseEntity.getContent();
						if (is == null) {
							Logger.error(DownloadFileTask.class, "Input stream is not found!");
						}
						else
						{
							// The path is computed and the file opened only after a 200 response
							// with a readable stream.
							String fileName = ImageUtils.getImagePath(url, storage);
							
							File file = new File(fileName);
							
							FileOutputStream fos = new FileOutputStream(file);
							BufferedInputStream bis = new BufferedInputStream(is);
							
							byte[] buffer = new byte[4096];
							int bytesRead = 0;
							while ((bytesRead = bis.read(buffer)) != -1) {
							  fos.write(buffer, 0, bytesRead);
							}
							
							fos.flush();
							fos.close();
							
							result = 0;
						}
					}
				}
			}
			catch (Exception e)
			{
				// Exceptions leave result at 1, whereas DownloadFileTask reports 8.
				Logger.error(DownloadImageTask.class, e.getMessage());
			}
		}
		else {
			result = 2;
		}

		listener.onDownloadImageResult(result, url, storage);
	}
}
