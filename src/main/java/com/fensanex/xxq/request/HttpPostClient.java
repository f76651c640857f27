/*
 * Sends form or multipart POST requests and returns the server's reply as a JSONObject. post goes
 * through postForm, which encrypts the "param" field and appends the token. It then calls
 * executePost, which builds a fresh DefaultHttpClient in the httpClient field, and then
 * parseResponse. Afterwards post and upload shut that client's connection manager down.
 * HttpService supplies the shared RC4 cipher and the token, and the same cipher decrypts the
 * reply. Failures are logged and reported as null.
 */
package com.fensanex.xxq.request;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import com.fensanex.xxq.util.DualRc4;
import com.fensanex.xxq.util.ImageUtils;
import com.fensanex.xxq.util.Logger;

public class HttpPostClient {

	/**
	 * The client waits twenty seconds to connect and sixty seconds of socket inactivity.
	 */
	private static final int CONNECT_TIMEOUT = (int) TimeUnit.SECONDS.toMillis(20);
	private static final int SOCKET_TIMEOUT = (int) TimeUnit.SECONDS.toMillis(60);
	private HttpClient httpClient = null;

	/**
	 * Returns null instead of throwing when the request fails, and parseResponse then logs it as
	 * an empty response.
	 */
	private HttpResponse executePost(String urlPath, HttpEntity entity) {
		HttpResponse response = null;
		Logger.info(HttpPostClient.class, String.format("Post url: %s", urlPath));
		

		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParameters, SOCKET_TIMEOUT);
		// post and upload shut down the client stored here right after the call, so every request
		// gets its own client.
		httpClient = new DefaultHttpClient(httpParameters);

		// 创建httppost
		HttpPost httppost = new HttpPost(urlPath);
		/* 添加http头信息 */
		httppost.setHeader("User-Agent", "Apache-HttpClient/android");
		httppost.setHeader("Accept", "*/*");
		httppost.setHeader("Cache-Control", "no-cache");
		httppost.setHeader("Keep-alive", "115");
 		try {
			httppost.setEntity(entity);			
			response = httpClient.execute(httppost);
			
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(HttpPostClient.class,
					String.format("Post url: %s failed, error message: %s",
							urlPath, e.getMessage()));
		}
		return response;
	}

	/**
	 * Maps the response to JSON. A null response stays null. HTTP 511 becomes {"result":17} so
	 * tasks see it through "result". Any other non-200 status gives null. A 200 body is parsed
	 * after optional decryption.
	 */
	private JSONObject parseResponse(HttpResponse response, String url) {
		JSONObject resultJson = null;
		if (response == null) {
			Logger.error(HttpPostClient.class, String.format(
					"Empty http response for url: %s", url));			
		} else {
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				if(statusCode == 511)
				{
					try{
						resultJson = new JSONObject();
						resultJson.put("result", 17);
					}
					catch(JSONException je)
					{
						Logger.error(HttpPostClient.class, je.getMessage());
					}
				}
				else
				{
					resultJson = null;
				}
				
				Logger.error(HttpPostClient.class,
						String.format("Post url: %s failed, status code: %d",
								url, statusCode));
			} else {
				HttpEntity entity = response.getEntity();
				if (entity == null) {
					Logger.error(HttpPostClient.class, String.format(
							"Post url: %s failed, entity is empty.", url));
				} else {
					try {
						HttpService httpService = HttpService.getInstance();
						DualRc4 cipher = httpService.getRc4Cipher();
						String content = EntityUtils.toString(entity);						
						// With a cipher, the body is hex text, which is decoded to bytes and
						// decrypted before parsing.
						if(null != cipher)
						{								
							byte[] decryptResult = cipher.decrypt(ImageUtils.hexToBytes(content));
							content = new String(decryptResult);
						}
						resultJson = new JSONObject(content);
					} catch (IOException ioe) {
						Logger.error(HttpPostClient.class, String.format(
								"Post url: %s get content exception: %s", url,
								ioe.getMessage()));
					} catch (JSONException jsone) {
						Logger.error(HttpPostClient.class, String.format(
								"Post url: %s get content exception: %s", url,
								jsone.getMessage()));
					}
				}
			}
		}
		return resultJson;
	}

	/**
	 * Changes the caller's list in place. Reusing the list would re-encrypt the already encrypted
	 * param and add a second token pair.
	 */
	private HttpResponse postForm(String url, List<NameValuePair> params) {
		HttpResponse response = null;
		
		HttpService httpService = HttpService.getInstance();
		
		int paramCount = params.size();
		// Only the first matching "param" pair is handled, and the loop stops there whether or not
		// a cipher exists.
		for(int i = 0; i < paramCount; i++)
		{
			NameValuePair pair = params.get(i);
			if(pair.getName() == "param")
			{
				DualRc4 cipher = httpService.getRc4Cipher();
				//需要加密
				if(null != cipher)
				{
					String postParam = pair.getValue();
					// The encrypted pair is appended at the end instead of being put back at index
					// i. With a token, [param=uid=5] becomes [param=<hex>, token=T].
					params.remove(i);			
					byte[] encryptResult = cipher.encrypt(postParam.getBytes());
					params.add(new BasicNameValuePair("param", ImageUtils.bytesToHex(encryptResult)));
				}
				
				break;
			}
		}
		
		String token = httpService.getToken();
		if(null != token)
		{
			NameValuePair tokenPair = new BasicNameValuePair("token", token);
			params.add(tokenPair);
		}
		
		try {
			// Form values are URL-encoded as UTF-8.
			response = executePost(url, new UrlEncodedFormEntity(params,"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			Logger.error(HttpPostClient.class, e.getMessage());
		}
		return response;
	}

	/**
	 * The file is sent as field "upload" and the uid as "uploadUid". Unlike post, the request
	 * fields are not encrypted, and the token travels as an ordinary form field.
	 */
	public JSONObject upload(String urlPath, String filePath, int uid) {
		MultipartForm multiPart = new MultipartForm(Charset.forName("UTF-8"));
		multiPart.addFile("upload", filePath);
		multiPart.addField("uploadUid", Integer.toString(uid));
		
		HttpService httpService = HttpService.getInstance();
		String token = httpService.getToken();
		if(null != token)
		{
			multiPart.addField("token", token);
		}
		
		HttpResponse response = executePost(urlPath, multiPart);
		JSONObject jObj = parseResponse(response, urlPath);
		httpClient.getConnectionManager().shutdown();
		return jObj;
	}

	/**
	 * A null list sends nothing and returns null.
	 */
	public JSONObject post(String url, List<NameValuePair> params) {
		JSONObject jObj = null;
		if (params != null) {
			HttpResponse response = postForm(url, params);
			jObj = parseResponse(response, url);
			httpClient.getConnectionManager().shutdown();
		}
		return jObj;
	}	

}
