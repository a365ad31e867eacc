// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (Firebase Analytics), which no
// registry here serves. Logged events are kept in memory, in order, so tests can read them.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private final Context applicationContext;
    private final List<LoggedEvent> events = new ArrayList<>();

    private FirebaseAnalytics(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * One instance per application; a new application (a new process) starts with no events.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A new application context, as each Robolectric test has, gets a fresh instance with no
        // events; the library keeps one instance for the process.
        if (instance == null || instance.applicationContext != appContext) {
            instance = new FirebaseAnalytics(appContext);
        }
        return instance;
    }

    /**
     * Keeps the event. The name may be null (callers pass exception messages); params may be null.
     */
    public void logEvent(String name, Bundle params) {
        synchronized (events) {
            // The params are copied, so a caller that changes its Bundle afterwards does not alter
            // the kept event.
            events.add(new LoggedEvent(name, params == null ? null : new Bundle(params)));
        }
    }

    /**
     * The events logged so far, oldest first.
     */
    public List<LoggedEvent> getLoggedEvents() {
        // The library has no such method; events logged through it cannot be read back.
        synchronized (events) {
            return Collections.unmodifiableList(new ArrayList<>(events));
        }
    }

    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return name + " " + params;
        }
    }

    public static class Event {
        public static final String VIEW_ITEM = "view_item";
    }

    public static class Param {
        public static final String ITEM_CATEGORY = "item_category";
        public static final String ITEM_NAME = "item_name";
    }
}
