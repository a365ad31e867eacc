/*
 * Supplies the text and tap action for the player's media notification from a list of
 * VideoTemplate entries, indexed by the player's current window. The title and the content text
 * are both the current file name, no large icon is given, and the subtext comes from the interface
 * default. Tapping reopens VideoPlayActivity with the album and the window index, so the list
 * order has to match the player's playlist order.
 */
package com.melvavel.android.ui.activities.videos;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;

import java.util.ArrayList;
import java.util.List;

public class MediaDescriptorAdapter implements PlayerNotificationManager.MediaDescriptionAdapter {

    private List<VideoTemplate> mediaSource;
    private Context context;
    private VideoAlbumInfo videoAlbumInfo;

    public MediaDescriptorAdapter(ArrayList<VideoTemplate> mediaSource, Context context, VideoAlbumInfo videoAlbumInfo) {
        this.mediaSource = mediaSource;
        this.context = context;
        this.videoAlbumInfo = videoAlbumInfo;
    }

    /**
     * The player argument is unused; only the window index reaches the intent.
     */
    private PendingIntent createPendingIntent(Player player, int window) {
        Intent i = new Intent(context, VideoPlayActivity.class);
        i.putExtra("intent_video_album", videoAlbumInfo);
        i.putExtra("key_current", window);
        // Android matches PendingIntents without comparing extras, so FLAG_UPDATE_CURRENT puts
        // this window's extras into an existing one for this activity.
        return PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public @Nullable PendingIntent createCurrentContentIntent(Player player) {
        return createPendingIntent(player, player.getCurrentWindowIndex());
    }

    @Override
    public @Nullable String getCurrentContentText(Player player) {
        // Throws IndexOutOfBoundsException if the player's window index runs past the list given
        // to the constructor.
        return mediaSource.get(player.getCurrentWindowIndex()).videoName;
    }

    @Override
    public String getCurrentContentTitle(Player player) {
        int window = player.getCurrentWindowIndex();
        return mediaSource.get(window).videoName;
    }

    @Override
    public @Nullable Bitmap getCurrentLargeIcon(Player p, PlayerNotificationManager.BitmapCallback cb) {
        return null;
    }

    @Override
    public @Nullable String getCurrentSubText(Player player) {
        return (String) PlayerNotificationManager.MediaDescriptionAdapter.super.getCurrentSubText(player);
    }
}
