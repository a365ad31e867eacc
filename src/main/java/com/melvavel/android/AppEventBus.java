/*
 * Holds one lazily created wrapper around greenrobot's default EventBus, so all Event subclasses
 * go through the same bus.
 */
package com.melvavel.android;

import org.greenrobot.eventbus.EventBus;

public final class AppEventBus {

    private static AppEventBus mInstance;
    private EventBus mEventBus;

    private AppEventBus() {
        mEventBus = EventBus.getDefault();
    }

    public static AppEventBus getInstance() {
        if (mInstance == null) {
            mInstance = new AppEventBus();
        }
        return mInstance;
    }

    public EventBus getEventBus() {
        return mEventBus;
    }

    /**
     * The bound limits posting to Event subtypes; subscribers registered on EventBus.getDefault()
     * receive them.
     */
    public <T extends Event> void postEvent(T event) {
        getEventBus().post(event);
    }

}
