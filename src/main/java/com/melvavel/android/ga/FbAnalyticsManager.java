/*
 * Contract for logging analytics events and screen views.
 */
package com.melvavel.android.ga;

public interface FbAnalyticsManager {
	void sendEvent(String screenName, String eventName);
	void sendEventTest(String eventName, String screenName);
	void sendScreenName(String label);
}
