/*
 * Thread that calls this.g.a with the stored context, url, parameters and method. It reports the
 * result or the exception to an optional listener, passing back the caller's state object
 * unchanged. The listener hears exactly one outcome per run; with no listener, the outcome is
 * dropped.
 */
package com.tencent.a;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

class aj extends Thread
{
  final h g;
  final Context a;
  final String b;
  final Bundle c;
  final String d;
  final com.tencent.tauth.b_2 e;
  final Object f;

  aj(h api, Context context, String url, Bundle params, String httpMethod, com.tencent.tauth.b_2 listener, Object state)
  {
    this.g = api;
    this.a = context;
    this.b = url;
    this.c = params;
    this.d = httpMethod;
    this.e = listener;
    this.f = state;
  }

  @Override
  public void run()
  {
    try
    {
      JSONObject response = this.g.a(this.a, this.b, this.c, this.d);
      if (this.e != null)
        this.e.a(response, this.f);
      return;
    }
    catch (MalformedURLException error)
    {
      if (this.e != null)
        this.e.a(error, this.f);
      return;
    }
    catch (ConnectTimeoutException error)
    {
      if (this.e != null)
        this.e.a(error, this.f);
      return;
    }
    catch (SocketTimeoutException error)
    {
      if (this.e != null)
        this.e.a(error, this.f);
      return;
    }
    catch (g error)
    {
      if (this.e != null)
        this.e.a(error, this.f);
      return;
    }
    catch (c error)
    {
      if (this.e != null)
        this.e.a(error, this.f);
      return;
    }
    catch (IOException error)
    {
      if (this.e != null)
        this.e.a(error, this.f);
      return;
    }
    catch (JSONException error)
    {
      if (this.e != null)
        this.e.a(error, this.f);
      return;
    }
    catch (Exception error)
    {
      if (this.e != null)
        this.e.a(error, this.f);
    }
  }
}
