/*
 * A PlayerNotificationManager subclass that adds no behaviour of its own. Each constructor passes
 * its arguments unchanged to the matching superclass constructor. One omits and one accepts an
 * optional CustomActionReceiver for extra notification actions.
 */
package com.melvavel.android.ui.activities.videos;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.exoplayer2.ui.PlayerNotificationManager;

public class ExoPlayerNotificationManager  extends PlayerNotificationManager{

    public ExoPlayerNotificationManager(@NonNull Context context, @NonNull String channelId, int notificationId, @NonNull MediaDescriptionAdapter mediaDescriptionAdapter) {
        super(context, channelId, notificationId, mediaDescriptionAdapter);
    }

    public ExoPlayerNotificationManager(@NonNull Context context, @NonNull String channelId, int notificationId, @NonNull MediaDescriptionAdapter mediaDescriptionAdapter, @Nullable CustomActionReceiver customActionReceiver) {
        super(context, channelId, notificationId, mediaDescriptionAdapter, customActionReceiver);
    }
}
