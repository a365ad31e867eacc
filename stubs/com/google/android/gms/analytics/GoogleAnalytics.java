// Stand-in for com.google.android.gms.analytics.GoogleAnalytics (Google Analytics v4), which no
// registry here serves. It hands out trackers; nothing is sent anywhere.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private final Context applicationContext;

    private GoogleAnalytics(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A new application context, as each Robolectric test has, gets a new instance; the
        // library keeps one instance for the process.
        if (instance == null || instance.applicationContext != appContext) {
            instance = new GoogleAnalytics(appContext);
        }
        return instance;
    }

    /**
     * A tracker configured by the given XML resource (its config is not read here).
     */
    public Tracker newTracker(int configResId) {
        return new Tracker(configResId);
    }
}
