/*
 * Base for commands that act on a push message's key-value data.
 */
package com.melvavel.android.fcm;

import java.util.Map;

public abstract class FCMCommand {
    public abstract void execute(final Map<String, String> data);
}
