// Stand-in for the analytics SDK's event base class; the real SDK is not available.
// Only what the bundled CustomEvent and the stand-in com.b.a.a_2 use.
package com.tencent.report.payload;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseEvent {

	protected final Context ctx;
	protected final int appkey;
	protected final long timestamp;

	public BaseEvent(Context ctx, int appkey) {
		this.ctx = ctx;
		this.appkey = appkey;
		this.timestamp = System.currentTimeMillis();
	}

	public abstract EventType getType();

	/** Writes the event's own fields; false if it has nothing to record. */
	public abstract boolean fillJson(JSONObject jo) throws JSONException;

	/** The whole record: type, app key, time, and the event's fields. */
	public JSONObject toJson() throws JSONException {
		JSONObject jo = new JSONObject();
		jo.put("et", getType().name());
		jo.put("ky", appkey);
		jo.put("ts", timestamp);
		fillJson(jo);
		return jo;
	}
}
