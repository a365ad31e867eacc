/*
 * Posts a big-picture notification for a video named by the "videoFileName" entry of push data.
 * execute counts the notification, builds an image URL from screen density and that name, and
 * loads it with Glide on the main thread; success and failure both call
 * generateBigStyleNotification, which builds the intent for YouTubePlayerActivity, and
 * bigPictureStyleNotification then posts it with the "title" entry as its title.
 */
package com.melvavel.android.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.melvavel.android.App;
import com.melvavel.android.R;
import com.melvavel.android.ui.activities.youtube.Utils;
import com.melvavel.android.ui.activities.youtube.trending.YouTubePlayerActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.Map;
import java.util.Random;

public class YouTubeNotificationCommand extends FCMCommand {

    /**
     * Used for Glide, resources, the intent and the notification service;
     * MyFirebaseMessagingService passes the application context.
     */
    private Context mContext;

    public YouTubeNotificationCommand(Context c) {
        this.mContext = c;
    }

    /**
     * Only the video name and FROM_GCM go into the intent; the "title" entry becomes the
     * notification title.
     */
    final void generateBigStyleNotification(final Bitmap bitmap, final Map<String, String> data) {
        Intent intent = new Intent(mContext, YouTubePlayerActivity.class);
        intent.putExtra(MyFirebaseMessagingService.FROM_GCM, true);
        intent.putExtra(YouTubePlayerActivity.VIDEO_FILE_NAME, data.get("videoFileName"));
        bigPictureStyleNotification(data.get("title"), intent, bitmap);
    }

    protected void bigPictureStyleNotification(String intentDescription, Intent intent, Bitmap bitmap) {
        // The app name is the channel id, matching MyFirebaseMessagingService.
        final String CHANNEL_ID = mContext.getString(R.string.app_name);
        // The request code follows the intent with its extras, so a newer video notification
        // does not overwrite the extras of one still shown.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, intent.toUri(0).hashCode() /* Request code */, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(mContext, CHANNEL_ID);
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationBuilder.setContentTitle(intentDescription);
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle().bigPicture(bitmap);
        notificationBuilder.setStyle(bigPictureStyle);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(defaultSoundUri);
        notificationBuilder.setContentIntent(pendingIntent);


        NotificationManager notificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "All Notification", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // Shares the random 0 to 9 id range of MyFirebaseMessagingService, so this notification
        // can replace one posted there.
        notificationManager.notify(new Random().nextInt(10) /* ID of notification */, notificationBuilder.build());
    }

    @Override
    public void execute(final Map<String, String> data) {
        // Counted once per command before the image load starts, whether or not the load later
        // succeeds.
        App.getInstance().factory().appYoutubeNotificationManager().notificationReceivedCount();
        final String url = Utils.getYoutubeUrl(App.getInstance().getApplicationContext().getResources().getDisplayMetrics().density, data.get("videoFileName"));
        // Glide must start requests on the main thread, while onMessageReceived runs off it, so
        // the load is posted to the main looper.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {

            Glide.with(mContext).
                    load(url).
                    asBitmap()
                    .dontAnimate()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // A failed load still posts the notification, passing a null bitmap
                            // instead of dropping it.
                            super.onLoadFailed(e, errorDrawable);
                            generateBigStyleNotification(null, data);
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            generateBigStyleNotification(resource, data);
                        }
                    });
        });
    }
}
