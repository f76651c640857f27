/*
 * Wraps a listener; on a JSON response it stores access_token, expires_in and openid through its
 * owner. It then saves pf into the pfStore preferences and, if asked at construction, syncs the
 * WebView cookie store. Only after that does it pass the response on, while the other two
 * callbacks go to the wrapped listener unchanged.
 */
package com.tencent.a;

import android.webkit.CookieSyncManager;

import org.json.JSONException;
import org.json.JSONObject;

class ae implements com.tencent.tauth.c
{
  final j a;
  private com.tencent.tauth.c b;
  private boolean c;

  public ae(j owner, com.tencent.tauth.c listener, boolean syncCookies, boolean unusedFlag)
  {
    this.a = owner;
    this.b = listener;
    this.c = syncCookies;
  }

  @Override
  public void a()
  {
    this.b.a();
  }

  @Override
  public void a(com.tencent.tauth.e error)
  {
    this.b.a(error);
  }

  @Override
  public void b(JSONObject response)
  {
    try
    {
      // getString throws on a missing key, so a missing field skips everything after it, yet the
      // wrapped listener is still called at the end.
      String accessToken = response.getString("access_token");
      String expiresIn = response.getString("expires_in");
      String openId = response.getString("openid");
      if ((accessToken != null) && (this.a.a != null) && (openId != null))
      {
        this.a.a.a(accessToken, expiresIn);
        this.a.a.a(openId);
        z.b(this.a.a, openId);
      }
      String pf = response.getString("pf");
      if (pf != null)
      {
        try
        {
          this.a.a.e().getSharedPreferences("pfStore", 0).edit().putString("pf", pf).commit();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      if (this.c)
        CookieSyncManager.getInstance().sync();
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    this.b.b(response);
  }
}
