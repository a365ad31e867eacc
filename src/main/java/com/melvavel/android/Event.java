/*
 * Base type for events sent on the shared app bus; post hands the event to AppEventBus and then
 * logs it, and the consumed flag lets a handler mark the event as handled.
 */
package com.melvavel.android;

import android.util.Log;

public abstract class Event {

    public static final int PRIORITY_FOREGROUND = 100;
    public static final int PRIORITY_BACKGROUND = 99;
    public static final int PRIORITY_BACKGROUND_LOW = 90;
    private static final String TAG = "Event";
    /**
     * Starts false and changes only through setConsumed.
     */
    private boolean consumed;

    public boolean isConsumed() {
        return consumed;
    }

    public void post() {
        AppEventBus.getInstance().postEvent(this);
        Log.d(TAG, "Fired Event : " + this);
    }

    public void setConsumed(boolean newIsConsumed) {
        this.consumed = newIsConsumed;
    }


}
