package com.fensanex.xxq;

/**
 * Process-wide mutable state; every field is static and shared by all callers.
 */
public class AppState
{
	public static boolean debugMode = true;
	/** uid whose pages the homepage or my center and their tabs show */
	public static int viewedUid = 0;
	public static String sessionToken = null;
	public static String accountName = null;
}
