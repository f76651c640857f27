/*
 * Receives ag's messages on this handler's thread. For code 0, a ret of 0 passes the object to the
 * host listener's b, and any other ret calls the host's b(). Other codes are forwarded as an error
 * built from the code and the message text.
 */
package com.tencent.a;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class am extends Handler
{
  final ad a;

  am(ad host)
  {
    this.a = host;
  }

  @Override
  public void handleMessage(Message message)
  {
    if (message.what == 0)
    {
      int ret;
      try
      {
        ret = Integer.parseInt(((JSONObject)message.obj).getString("ret"));
      }
      catch (JSONException e)
      {
        e.printStackTrace();
        this.a.b();
        ret = 0;
      }
      if (ret == 0)
      {
        this.a.b.b((JSONObject)message.obj);
      }
      else
      {
        this.a.b();
      }
    }
    else
    {
      this.a.b.a(new com.tencent.tauth.e(message.what, (String)message.obj, null));
    }
  }
}
