/*
 * Thread that fetches a JSON document with a GET request using the given parameters and passes it
 * to its owner. It sets the owner's g field to 0 whether or not the fetch failed.
 */
package com.tencent.a;

import android.os.Bundle;

import org.json.JSONObject;

class af extends Thread
{
    final i b;
    final Bundle a;

    af(i owner, Bundle params)
    {
        this.b = owner;
        this.a = params;
    }

    @Override
    public void run()
    {
        try
        {
            JSONObject policy = aa.d(aa.a(this.b.c, "http://cgi.connect.qq.com/qqconnectopen/openapi/policy_conf", "GET", this.a).a);
            i.access$200(this.b, policy);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        this.b.g = 0;
    }
}
