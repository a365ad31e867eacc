/*
 * Counts video plays, notification receipts and notification opens in a private preferences file,
 * and uses these counts to subscribe the device to two messaging topics once thresholds are met.
 * incrementPlayCount feeds the check in autoSubscribeToNotification. notificationReceivedCount and
 * subscribeToYoutubeOpener share the receive count. A stored flag for each subscription stops it
 * from running again, and every write is committed at once, so a later read sees it.
 */
package com.melvavel.android.youtubenotification;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvavel.android.App;
import com.melvavel.android.ga.GAUtils;
import com.google.firebase.messaging.FirebaseMessaging;

public class AppYoutubeNotificationManager implements YoutubeNotificationManager {
    Context context;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public AppYoutubeNotificationManager(Context context) {
        this.context = context;

        prefs = context.getSharedPreferences("youtube_pref", Context.MODE_PRIVATE);
        // One editor is kept and reused for every write in this class.
        editor = prefs.edit();
    }

    @Override
    public void autoSubscribeToNotification() {
        int videoPlayCount = prefs.getInt("video_play_count", 0);

            // Fires once, on the first call after more than 2 plays are stored.
            if(videoPlayCount > 2 && !prefs.getBoolean("auto_subscribed", false)){
                // The flag is stored before the event and subscription calls, so a later call
                // skips the block even if one of those calls throws.
                editor.putBoolean("auto_subscribed", true).commit();
                    App.getInstance().factory()
                    .getFirebaseAnalytics().sendEvent(GAUtils.ALL_TRENDING,"autoSubscribeToNotification");
                FirebaseMessaging.getInstance().subscribeToTopic("Youtube");
                App.getInstance().factory().getConversionReporter().trackAutoSubscribe();


            }
    }

    @Override
    public void incrementPlayCount() {
        int videoPlayCount = prefs.getInt("video_play_count", 0);
        videoPlayCount++;

        // A missing key reads as 0, so the first call stores 1.
        editor.putInt("video_play_count", videoPlayCount).commit();
    }

    @Override
    public void notificationReceivedCount() {
        // Despite its name, this method increments the stored receive count;
        // subscribeToYoutubeOpener reads it as the divisor base.
        int notificationReceivedCount = prefs.getInt("notification_receive_count", 0);
        notificationReceivedCount++;

        editor.putInt("notification_receive_count", notificationReceivedCount).commit();
    }

    @Override
    public void subscribeToYoutubeOpener() {
        int notificationOpenCount = prefs.getInt("notification_open_count", 0);
        notificationOpenCount++;

        editor.putInt("notification_open_count", notificationOpenCount).commit();

        // Read after the open count is committed; this value is written only by
        // notificationReceivedCount.
        int notificationReceiveCount = prefs.getInt("notification_receive_count", 0);

        // Counts this open too, and the halving truncates. With 3 received, 3 / 2 = 1, so 2 opens
        // qualify; with none received, the first open does. Only the first open that qualifies
        // subscribes and reports.
        if (!prefs.getBoolean("youtube_liked", false) && (notificationOpenCount > 4 || notificationOpenCount > notificationReceiveCount / 2)) {
            editor.putBoolean("youtube_liked", true).commit();
            FirebaseMessaging.getInstance().subscribeToTopic("YoutubeLike");
            App.getInstance().factory().getConversionReporter().trackYoutubeLiked();
        }
    }
}
