/*
 * Accepts an event name and details and discards them.
 */
package com.ixrerel.webtopdf.storage;

public class EventLogger {

	// No-op.
	public static void logEvent(String event, String details) {
    }


}
