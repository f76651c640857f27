/*
 * Turns each callback of a request listener into a Message on the host's handler i, so results are
 * handled on that handler's thread rather than the request thread. A JSON response is sent as what
 * 0 with the object; each failure is sent as a negative code with the error's message text, which
 * am wraps in an error.
 */
package com.tencent.a;

import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

class ag implements com.tencent.tauth.b_2
{
    final ad a;

    public ag(ad host)
    {
        this.a = host;
    }

    @Override
    public void a(JSONObject response, Object state)
    {
        Log.d("devtest", "" + response.toString());
        Message message = new Message();
        // Code 0 is the only one for which am reads the response's ret field.
        message.what = 0;
        message.obj = response;
        this.a.i.sendMessage(message);
    }

    @Override
    public void a(ConnectTimeoutException error, Object state)
    {
        Log.d("devtest", "" + error.getMessage());
        Message message = new Message();
        // Connect timeouts get -7 and socket read timeouts -8, so the receiver can tell the two
        // apart.
        message.what = -7;
        // The concatenation yields "null" when getMessage returns null, so message.obj is always a
        // String.
        message.obj = ("" + error.getMessage());
        this.a.i.sendMessage(message);
    }

    @Override
    public void a(Exception error, Object state)
    {
        Log.d("devtest", "" + error.getMessage());
        Message message = new Message();
        // aj sends here only exceptions that no more specific clause caught, under -6.
        message.what = -6;
        message.obj = ("" + error.getMessage());
        this.a.i.sendMessage(message);
    }

    @Override
    public void a(g error, Object state)
    {
        Log.d("devtest", "" + error.getMessage());
        Message message = new Message();
        // This and the IOException overload share -2, so a receiver cannot tell them apart by
        // code.
        message.what = -2;
        message.obj = ("" + error.getMessage());
        this.a.i.sendMessage(message);
    }

    @Override
    public void a(IOException error, Object state)
    {
        Log.d("devtest", "" + error.getMessage());
        Message message = new Message();
        message.what = -2;
        message.obj = ("" + error.getMessage());
        this.a.i.sendMessage(message);
    }

    @Override
    public void a(JSONException error, Object state)
    {
        Log.d("devtest", "" + error.getMessage());
        Message message = new Message();
        // JSON failures get -4, malformed URLs -3 and c errors -9; -2 is the only shared code.
        message.what = -4;
        message.obj = ("" + error.getMessage());
        this.a.i.sendMessage(message);
    }

    @Override
    public void a(MalformedURLException error, Object state)
    {
        Log.d("devtest", "" + error.getMessage());
        Message message = new Message();
        message.what = -3;
        message.obj = ("" + error.getMessage());
        this.a.i.sendMessage(message);
    }

    @Override
    public void a(c error, Object state)
    {
        Log.d("devtest", "" + error.getMessage());
        Message message = new Message();
        message.what = -9;
        message.obj = ("" + error.getMessage());
        this.a.i.sendMessage(message);
    }

    @Override
    public void a(SocketTimeoutException error, Object state)
    {
        Log.d("devtest", "" + error.getMessage());
        Message message = new Message();
        message.what = -8;
        message.obj = ("" + error.getMessage());
        this.a.i.sendMessage(message);
    }
}
