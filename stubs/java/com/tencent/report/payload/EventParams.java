// Stand-in for the analytics SDK's event parameters; the real SDK is not available.
// Only the fields the bundled CustomEvent uses.
package com.tencent.report.payload;

import java.util.Map;

public class EventParams {
	public String eventId;
	public String[] items;
	public Map<String, String> keyValues;
}
