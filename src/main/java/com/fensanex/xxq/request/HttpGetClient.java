/*
 * Performs an HTTP GET that carries the session token and turns the reply into a JSONObject. When
 * HttpService holds an RC4 cipher, the reply is decrypted first. requestJson calls executeGet,
 * which stores a fresh DefaultHttpClient in the httpClient field. requestJson then shuts that
 * client's connection manager down, so each client serves one request. Caught failures give null.
 */
package com.fensanex.xxq.request;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import com.fensanex.xxq.util.DualRc4;
import com.fensanex.xxq.util.ImageUtils;
import com.fensanex.xxq.util.Logger;

public class HttpGetClient {
	/**
	 * The client waits ten seconds to connect and sixty seconds of socket inactivity.
	 */
	private static final int CONNECT_TIMEOUT = (int) TimeUnit.SECONDS.toMillis(10);
	private static final int SOCKET_TIMEOUT = (int) TimeUnit.SECONDS.toMillis(60);
	private HttpClient httpClient = null;
	
	public JSONObject requestJson(String url) {
		JSONObject resultJson = null;
		try {
			HttpResponse response = executeGet(url);
			if (response == null) {
				Logger.error(HttpGetClient.class, String.format("Empty http response for url: %s", url));
			} else {
				int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode != HttpStatus.SC_OK) {
					// HTTP 511 becomes a made-up {"result":17} so callers see it through the usual
					// result field. Any other non-200 code gives null.
					if(statusCode == 511)
					{
						resultJson = new JSONObject();
						resultJson.put("result", 17);
					}
					else
					{
						Logger.error(HttpGetClient.class, String.format(
								"Get url: %s failed, status code: %d", url,
								statusCode));
					}
				} else {
					HttpEntity entity = response.getEntity();
					if (entity == null) {
						Logger.error(HttpGetClient.class, String.format(
								"Get url: %s failed, entity is empty.", url));
					} else {
						HttpService httpService = HttpService.getInstance();
						DualRc4 cipher = httpService.getRc4Cipher();
						// With a cipher, the body is hex text. It is decoded to bytes and
						// decrypted, and the plaintext is parsed as JSON.
						String content = EntityUtils.toString(entity);
						if(null != cipher)
						{								
							byte[] decryptResult = cipher.decrypt(ImageUtils.hexToBytes(content));
							String dataContent = new String(decryptResult);
							resultJson = new JSONObject(dataContent);
						}
						else
						{
							resultJson = new JSONObject(content);
						}
					}
				}
			}
		} catch (Exception e) {
			Logger.error(HttpGetClient.class, String.format(
					"Get url: %s failed, exception: %s", url, e.getMessage()));
		} finally {
			// Runs after success or failure to release the connections of the client created in
			// executeGet.
			ClientConnectionManager mgr = httpClient.getConnectionManager();
			mgr.closeExpiredConnections();
			mgr.shutdown();
		}

		return resultJson;
	}

	public HttpResponse executeGet(String url) throws IOException {
		HttpResponse response = null;
		Logger.info(HttpGetClient.class, String.format("Get url: %s", url));

		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParameters, SOCKET_TIMEOUT);
		httpClient = new DefaultHttpClient(httpParameters);
		
		HttpService httpService = HttpService.getInstance();
		String token = httpService.getToken();
		if(null != token)
		{
			String tokenParam = "";
			// The token joins any existing query: "/a.jn?x=1" becomes "/a.jn?x=1&token=T", while
			// "/a.jn" becomes "/a.jn?token=T".
			if(url.contains("?"))
			{
				tokenParam = url + "&";
			}
			else
			{
				tokenParam = url + "?";
			}
			
			url = tokenParam + "token=" + token;
		}

		HttpGet httpGet = new HttpGet(url);
		response = httpClient.execute(httpGet);
		return response;
	}
}
