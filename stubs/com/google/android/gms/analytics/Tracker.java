// Stand-in for com.google.android.gms.analytics.Tracker (Google Analytics v4), which no registry
// here serves. The app only creates one (App.getDefaultTracker) and never sends through it.
package com.google.android.gms.analytics;

public class Tracker {
    private final int configResId;

    Tracker(int configResId) {
        this.configResId = configResId;
    }
}
