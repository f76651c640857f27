/*
 * Builds a custom analytics event and writes it into a JSON object under short keys: always the
 * event id, plus duration, an item array and a key-value map only when each is set.
 */
package com.tencent.report.payload;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomEvent extends BaseEvent
{
	/**
	 * Created in the constructor, so fillJson can read it without a null check.
	 */
	protected EventParams params;
    
	// Only written to the JSON when positive
	private long duration = -1;
	
	public CustomEvent(Context ctx, int appkey, String eventId)
	{
		super(ctx, appkey);
		params = new EventParams();
		this.params.eventId = eventId;
	}

	@Override
	public EventType getType()
	{
		return EventType.CUSTOM;
	}
	
	public void setItems(String[] items)
	{
		params.items = items;
	}
	
	@Override
	public boolean fillJson(JSONObject jo) throws JSONException
	{
		jo.put("ei", params.eventId);
		
		// Both the default -1 and zero leave "du" out.
		if(duration > 0)
		{
			jo.put("du", duration);
		}
		
		if(params.items != null)
		{
			JSONArray arr = new JSONArray();
			// Null entries are put into the array as they are.
			for(String item : params.items)
			{
				arr.put(item);
			}
			jo.put("ar", arr);
		}
		
		if(params.keyValues != null)
		{
			jo.put("kv", new JSONObject(params.keyValues));
		}
		return true;
	}
}
