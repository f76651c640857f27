/*
 * Registers the client's RSA public key with the server. It passes the returned result code, key
 * string and token to onChangeKeyResult, and reads the RsaCipher given at construction once per
 * run.
 */
package com.fensanex.xxq.request;

import java.util.ArrayList;
import java.util.List;

import com.fensanex.xxq.util.Logger;
import com.fensanex.xxq.util.RsaCipher;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeKeyTask extends CallbackTask {

	//[input]
	private RsaCipher keyPairSource = null;
	
	public ChangeKeyTask(HttpService target, RsaCipher cipher) {
		super(target);
		keyPairSource = cipher;
	}
	
	@Override
	public void run()
	{
		try {
			int retValue = 0;
			String changeKey = null;
			String token = null;
			
			List<NameValuePair> postParamList = new ArrayList<NameValuePair>();
			// The exponent and modulus are sent as decimal BigInteger strings. They are not under
			// "param", so HttpPostClient never encrypts them, but it still appends the current
			// token if one exists.
			String e = keyPairSource.getPublicKey().getPublicExponent().toString();
			String m = keyPairSource.getPublicKey().getModulus().toString();
			postParamList.add(new BasicNameValuePair("rsa_m", m));
			postParamList.add(new BasicNameValuePair("rsa_e", e));
			
			HttpPostClient postClient = new HttpPostClient();
			JSONObject jsonObj = postClient.post("http://app.service.example/user/encrypt/changeKey.jn", postParamList);
			// Every field is optional. A null response or missing keys leave 0, null and null, and
			// the callback still fires with those values.
			if(jsonObj != null)
			{
				if(jsonObj.has("result"))
				{
					retValue = jsonObj.getInt("result");
				}
				
				if(jsonObj.has("key"))
				{
					changeKey = jsonObj.getString("key");
				}

				if(jsonObj.has("token"))
				{
					token = jsonObj.getString("token");
				}
			}
			
			listener.onChangeKeyResult(retValue, changeKey, token);
			
		}
		catch(JSONException je)
		{
			// A malformed value skips the callback entirely.
			Logger.error(ChangeKeyTask.class, je.getMessage());
		}
		
	}
	

}
