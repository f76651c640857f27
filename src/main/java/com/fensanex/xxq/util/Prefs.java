/*
 * Wraps two private SharedPreferences files: a general one holding the message count, and a login
 * one holding the login source, user id and access token. Each file is opened once from the first
 * Context passed in and cached in a static field for the life of the process. Every setter writes
 * with a synchronous commit.
 */
package com.fensanex.xxq.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {
    private static SharedPreferences prefs;
    private static SharedPreferences loginPrefs;
    public static String PREFS_NAME = "xxq_sharedpreference";
    public static String KEY_MESSAGE_COUNT = "message_count";
    public static String KEY_USER_ACCOUNT = "user_account";
    public static String KEY_USER_PWD = "user_pwd";
    public static String KEY_LOGIN_FROM = "login_from";
    
    public static String KEY_ID = "id";
    public static String KEY_ACCESS_TOKEN = "access_token";
    
    public static SharedPreferences getPrefs(Context ctx) {
        if (prefs == null) {
            prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * Stored in the general file, whereas every other setter here writes to the login file.
     */
    public static void setMessageCount(Context ctx, int count) {
        SharedPreferences prefs = getPrefs(ctx);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(KEY_MESSAGE_COUNT, count);
        edit.commit();
    }
    
    public static void setLoginFrom(Context ctx, String from) {
        SharedPreferences prefs = getLoginPrefs(ctx);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(KEY_LOGIN_FROM, from);
        edit.commit();
    }
    
    /**
     * Id and token are written in one commit, so both change together.
     */
    public static void saveLoginInfo(Context ctx,String id, String token) {
        SharedPreferences prefs = getLoginPrefs(ctx);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(KEY_ID, id);
        edit.putString(KEY_ACCESS_TOKEN, token);
        edit.commit();
    }
    
    public static SharedPreferences getLoginPrefs(Context ctx) {
        if (loginPrefs == null) {
        	loginPrefs = ctx.getSharedPreferences("xxq_login_info_xing", Context.MODE_PRIVATE);
        }
        return loginPrefs;
    }
    
    /**
     * Clears only the general file; login data stays until clearLoginInfo is called.
     */
    public static void clearPrefs(Context ctx) {
        SharedPreferences prefs = getPrefs(ctx);
        SharedPreferences.Editor edit = prefs.edit();
        edit.clear();
        edit.commit();
    }
    
    /**
     * Missing values read back as an empty string, like the other login getters, rather than as
     * null.
     */
    public static String getLoginFrom(Context ctx) {
        SharedPreferences prefs = getLoginPrefs(ctx);
        return prefs.getString(KEY_LOGIN_FROM, "");
    }
    
    public static String getUserId(Context ctx) {
		SharedPreferences prefs = getLoginPrefs(ctx);
		return prefs.getString(KEY_ID, "");
	}
    
    public static String getAccessToken(Context ctx) {
		SharedPreferences prefs = getLoginPrefs(ctx);
		return prefs.getString(KEY_ACCESS_TOKEN, "");
	}
    
    /**
     * Empties the whole login file, including the login source, not just the id and token.
     */
    public static void clearLoginInfo(Context ctx) {
		SharedPreferences prefs = getLoginPrefs(ctx);
		SharedPreferences.Editor edit = prefs.edit();
		edit.clear();
		edit.commit();
	}
}
