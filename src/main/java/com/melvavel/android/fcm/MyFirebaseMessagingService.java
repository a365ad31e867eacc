/*
 * Receives Firebase Cloud Messaging messages and turns their data payloads into notifications
 * chosen by the "key" entry. onMessageReceived hands any non-empty data map to sendNotification,
 * which builds a notification itself for keys "1" and "2", passes key "3" to
 * YouTubeNotificationCommand, and ignores other keys. A notification payload is only logged.
 * keyMap is public static state and supplies the activity class for key "2".
 */
package com.melvavel.android.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.melvavel.android.App;
import com.melvavel.android.R;
import com.melvavel.android.loader.PlaylistLoader;
import com.melvavel.android.model.Playlist;
import com.melvavel.android.ui.activities.AboutActivity;
import com.melvavel.android.ui.activities.MainActivity;
import com.melvavel.android.ui.activities.PlaylistDetailActivity;
import com.melvavel.android.ui.activities.youtube.trending.YouTubePlayerActivity;
import com.melvavel.android.util.MusicUtil;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Boolean extra set on intents started from these push notifications;
     * YouTubeNotificationCommand sets it as well.
     */
    public static final String FROM_GCM = "from_gcm";

    /**
     * Only the "2" entry is read, through getActivityClass(). Key "3" is built by
     * YouTubeNotificationCommand.
     */
    public static Map<String, Class> keyMap = new HashMap<>();

    static {
        keyMap.put("2", PlaylistDetailActivity.class);
        keyMap.put("3", YouTubePlayerActivity.class);
    }

    private Class getActivityClass(final Map<String, String> data) {
        return keyMap.get(data.get("key"));
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            sendNotification(remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }


    @Override
    public void onNewToken(final String token) {
        super.onNewToken(token);
        Log.d(TAG, "Refreshed token received");
    }

    /**
     * Create and show a notification for the received FCM data message.
     *
     * @param data FCM message data received.
     */

    private void sendNotification(final Map<String, String> data) {
        Intent intent = null;
        // The payload must carry a "key" entry, since its value is dereferenced here; keys compare
        // case-insensitively.
        if (data.get("key").equalsIgnoreCase("1")) {
            int currentVersionCode = MainActivity.getAppVersionCode(App.getInstance().getApplicationContext());
            // vcode must parse as an int. With installed version code 40, vcode "41" posts the
            // notification and vcode "40" or lower returns without one.
            int latestVersionCode = Integer.parseInt(data.get("vcode"));
            if (currentVersionCode >= latestVersionCode) {
                return;
            }
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(AboutActivity.RATE_ON_GOOGLE_PLAY));
            intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if (data.get("key").equalsIgnoreCase("2")) {
            Playlist playlist = PlaylistLoader.getPlaylist(this, getString(R.string.favorites));
            Log.d(TAG, "isFaouriteListEmpty: " + MusicUtil.isFaouriteListEmpty(this, playlist.id));
            // Nothing is posted when MusicUtil.isFaouriteListEmpty reports true for the favorites
            // playlist, which is looked up by its localized name.
            if (MusicUtil.isFaouriteListEmpty(this, playlist.id))
                return;
            intent = new Intent(this, getActivityClass(data));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(FROM_GCM, true);
            intent.putExtra(PlaylistDetailActivity.EXTRA_PLAYLIST, playlist);
        } else if (data.get("key").equalsIgnoreCase("3")) {
            // Key "3" posts its own notification after an image load, so this method returns
            // before the shared builder below.
            new YouTubeNotificationCommand(App.getInstance().getApplicationContext()).execute(data);
            return;
        } else {
            // Another key has nothing to open, so nothing is shown.
            return;
        }
        // Request code 0 with FLAG_UPDATE_CURRENT: a later notification whose intent is equal
        // apart from extras reuses this PendingIntent and replaces its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // The app name doubles as the channel id, the same one YouTubeNotificationCommand uses.
        final String CHANNEL_ID = getString(R.string.app_name);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setSmallIcon(R.drawable.logo_only)
                        .setContentTitle(data.get("title"))
                        .setContentText(data.get("body"))
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26; creating one again with the same id does not add a
        // second channel.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "All Notifications", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);

        }
        // The id is random in 0 to 9, so a new notification replaces any shown one that drew the
        // same id.
        notificationManager.notify(new Random().nextInt(10) /* ID of notification */, notificationBuilder.build());
    }
}
