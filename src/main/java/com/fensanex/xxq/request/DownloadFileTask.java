/*
 * Downloads a URL with an HTTP GET and streams the body to the given file path, reporting an
 * integer result through onDownloadFileResult. The callback is in finally, so it runs whether the
 * request, the stream or the file write succeeds or throws. The result is 0 after a full copy, 7
 * for a non-200 status, 8 for any exception, and 1 when the entity or its stream is missing.
 */
package com.fensanex.xxq.request;

import com.fensanex.xxq.util.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

public class DownloadFileTask extends CallbackTask
{
	private String url = null;
	private String filePath = null;
	
	public DownloadFileTask(ApiCallback callback, String url, String filePath)
	{
		super(callback);
		
		this.url = url;
		this.filePath = filePath;
	}

	@Override
	public void run()
	{
		int result = 1;

		try
		{
			HttpGetClient httpClient = new HttpGetClient();
			HttpResponse response = httpClient.executeGet(url);
			
			// Only status 200 counts as success; any other code, including other 2xx codes, is
			// reported as 7 without reading the body.
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				Logger.error(DownloadFileTask.class, String.format("Http response status code: %d", statusCode));
				result = 7;
			}
			else
			{
				HttpEntity responseEntity = response.getEntity();
				if (responseEntity != null)
				{
					InputStream is = responseEntity.getContent();
					if (is == null) {
						Logger.error(DownloadFileTask.class, "Input stream is not found!");
					}
					else
					{
						File file = new File(filePath);
						
						// Any existing file at filePath is overwritten from the start.
						FileOutputStream fos = new FileOutputStream(file);
						BufferedInputStream bis = new BufferedInputStream(is);
						
						byte[] buffer = new byte[4096];
						int bs = 0;
						// Copies 4096-byte chunks until read returns -1; result becomes 0 only
						// after the whole body is written and the file is closed.
						while ((bs = bis.read(buffer)) != -1) {
						  fos.write(buffer, 0, bs);
						}
						
						fos.flush();
						fos.close();
						
						result = 0;
					}
				}
				else {
					Logger.error(DownloadFileTask.class, "Http entity is empty!");
				}
			}
		}
		catch (Exception e)
		{
			result = 8;
			Logger.error(DownloadFileTask.class, e.getMessage());
		}
		finally
		{
			listener.onDownloadFileResult(result);
		}
	}
}
