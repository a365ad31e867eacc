/*
 * Contract for tracking video plays and notification activity and for topic subscriptions based on
 * them.
 */
package com.melvavel.android.youtubenotification;

public interface YoutubeNotificationManager {
    void autoSubscribeToNotification();
    void incrementPlayCount();
    void notificationReceivedCount();
    void subscribeToYoutubeOpener();
}
