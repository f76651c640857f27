// Stand-in for the analytics SDK's event types; the real SDK is not available.
// Only the constant the bundled CustomEvent uses.
package com.tencent.report.payload;

public enum EventType {
	CUSTOM
}
