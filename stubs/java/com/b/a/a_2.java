// Stand-in for the analytics SDK's entry (events and page timing); the real SDK is not available.
// Only the members the app calls. Each event is built as the bundled
// com.tencent.report.payload.CustomEvent and written to the log; nothing is sent anywhere.
package com.b.a;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.tencent.report.payload.CustomEvent;

import org.json.JSONException;

public class a_2 {

	private static final String TAG = "Analytics";

	/** No caller passes an app key. */
	private static final int APP_KEY = 0;

	private static String page;
	private static long pageStart;
	private static long pageDuration = -1;

	/** Records the event eventId. */
	public static void a(Context context, String eventId) {
		record(context, eventId, null);
	}

	/** A page starts being shown (onResume, before b(Context)). */
	public static synchronized void a(String pageName) {
		page = pageName;
		pageStart = SystemClock.elapsedRealtime();
		pageDuration = -1;
	}

	/** The screen resumed. */
	public static void b(Context context) {
		String shown;
		synchronized (a_2.class) {
			shown = page;
		}
		record(context, "resume", new String[] { String.valueOf(shown) });
	}

	/** A page stops being shown (onPause, before a(Context)). */
	public static synchronized void b(String pageName) {
		if (pageName != null && pageName.equals(page)) {
			pageDuration = SystemClock.elapsedRealtime() - pageStart;
		}
	}

	/** The screen paused; records the page and how long it was shown (ms, -1 if unknown). */
	public static void a(Context context) {
		String shown;
		long duration;
		synchronized (a_2.class) {
			shown = page;
			duration = pageDuration;
			page = null;
			pageDuration = -1;
		}
		record(context, "pause", new String[] { String.valueOf(shown), String.valueOf(duration) });
	}

	private static void record(Context context, String eventId, String[] items) {
		CustomEvent event = new CustomEvent(context, APP_KEY, eventId);
		event.setItems(items);
		try {
			Log.i(TAG, event.toJson().toString());
		} catch (JSONException e) {
			Log.w(TAG, "event " + eventId + " not recorded", e);
		}
	}
}
