/*
 * Stores a token's string under "token" and its long under "expiresTime" in one preferences file,
 * or clears that whole file. Both methods open the same file and commit synchronously.
 */
package com.c.a.a.c;

import android.content.Context;
import android.content.SharedPreferences;

public class a_2  {
    public static void a(Context context,com.c.a.a.a_2 token){
        SharedPreferences p=context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
        SharedPreferences.Editor editor=p.edit();
        editor.putString("token", token.b());
        editor.putLong("expiresTime", token.d());
        editor.commit();
    }
    public static void a(Context context){
        SharedPreferences p=context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
        SharedPreferences.Editor editor=p.edit();
        // Clearing removes every key in this file, not just the two written above.
        editor.clear();
        editor.commit();
    }
}
