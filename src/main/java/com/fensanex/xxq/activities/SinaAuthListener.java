/*
 * Receives the outcome of the Weibo authorization for LoginActivity. On completion it stores the
 * access token on the activity and builds weiboToken from the token and expires_in. If that
 * session is valid, it registers weiboHandler and asks the account manager for the Sina uid, which
 * continues the login. Errors, exceptions and cancellation only show a long toast.
 */
package com.fensanex.xxq.activities;

import android.os.Bundle;
import android.widget.Toast;

import com.auth.sdk.core.AuthError;
import com.auth.sdk.core.AuthException;
import com.auth.sdk.core.AuthListener;
import com.c.a.a.a_2;
import com.fensanex.xxq.XxqApplication;
import com.fensanex.xxq.message.MessageType;
import com.fensanex.xxq.event.MessageCenter;

class SinaAuthListener implements AuthListener {

    /**
     * 指定的LoginActivity
     */
    final LoginActivity activity;

    SinaAuthListener(LoginActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onComplete(Bundle values) {
        activity.weiboAccessToken = values.getString("access_token");
        String expiresIn = values.getString("expires_in");
        activity.weiboToken = new a_2(activity.weiboAccessToken, expiresIn);
        // Only a session that passes isSessionValid goes on. Otherwise the user sees "认证失败" and
        // nothing is registered.
        if (activity.weiboToken.isSessionValid()) {
            com.c.a.a.c.a_2.a(activity, activity.weiboToken);
            // 获取新浪用户的UID
            MessageCenter.getInstance().register(MessageType.MsgQureySinaUidResult.name(),
                    activity.weiboHandler);
            // weiboAccessToken was stored above, so LoginSinaUidHandler can later pass it to
            // loginSina together with the uid.
            XxqApplication.getInstance().getAccountManager()
                    .querySinaUid(activity.weiboAppKey, activity.weiboAccessToken);
        } else {
            Toast.makeText(activity, "认证失败", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onException(AuthException e) {
        Toast.makeText(activity.getApplicationContext(),
                "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onError(AuthError e) {
        Toast.makeText(activity.getApplicationContext(),
                "Auth error : " + e.getMessage(), Toast.LENGTH_LONG).show();
    }


    @Override
    public void onCancel() {
        Toast.makeText(activity.getApplicationContext(), "Auth cancel",
                Toast.LENGTH_LONG).show();
    }
}
