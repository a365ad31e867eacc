/*
 * Robolectric tests that feed data messages to the app's FCM messaging service and check which
 * notification it posts, if any, and what a tap on it opens. deliver finds the service through the
 * package manager, fills one intent with key/value extras and runs a single start command.
 * notifications and opens read the result back through the NotificationManager and PendingIntent
 * shadows. makePlaylist and addSongs write playlists into the media provider, and the key 2 case
 * reads them. addSongs looks songs up by title, so the tests depend on setUp having loaded the
 * sample media first.
 */
package com.melvavel.android.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.melvavel.android.ui.activities.PlaylistDetailActivity;
import com.melvavel.android.ui.activities.youtube.trending.YouTubePlayerActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Runs before each test so that sample titles such as Night Drive exist when addSongs
        // queries the audio table.
        Host.setUp(Host.SAMPLES);
    }

    /** Hands a data message to the app's messaging service, found as FCM finds it: by the manifest's MESSAGING_EVENT filter. */
    @SuppressWarnings("unchecked")
    private void deliver(String... data) throws Exception {
        // The intent is built before any extras are added, so the package-manager query matches on
        // action and package alone; the same intent is then delivered as the message.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // get(0) takes the first matching service and throws IndexOutOfBoundsException if the
        // manifest declares none.
        String name = app.getPackageManager().queryIntentServices(event, 0).get(0).serviceInfo.name;
        // Arguments come in key/value pairs: ("key", "1", "vcode", "42") puts key=1 and vcode=42.
        // With an odd count, data[i + 1] throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < data.length; i += 2) event.putExtra(data[i], data[i + 1]);
        // Every message also gets from=/topics/all. create() then startCommand(0, 1) builds a new
        // service instance on each call, so no service state carries over between deliveries.
        Robolectric.buildService((Class<? extends Service>) Class.forName(name), event.putExtra("from", "/topics/all")).create().startCommand(0, 1);
    }

    /**
     * Returns every notification posted so far in this test, so get(0) is the first one posted;
     * the list is empty when nothing was posted.
     */
    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * The intent saved inside the notification's content PendingIntent, which is what a tap would
     * launch.
     */
    private static Intent opens(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    /** Makes a playlist as a music app does through the media provider, with the songs of these titles in this order. */
    private long makePlaylist(String name, String... titles) {
        // The provider answers with the new playlist's URI, and its last segment is the numeric
        // id; for example, a URI ending in /7 gives 7.
        Uri playlist = app.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values(MediaStore.Audio.Playlists.NAME, name));
        long id = Long.parseLong(playlist.getLastPathSegment());
        addSongs(id, titles);
        return id;
    }

    private void addSongs(long id, String... titles) {
        // Each title gets PLAY_ORDER equal to its index, so the first title is 0 and the second is
        // 1. If a title is missing from the provider, moveToFirst finds nothing and getLong fails.
        for (int order = 0; order < titles.length; order++) {
            try (Cursor song = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"},
                    MediaStore.Audio.Media.TITLE + "=?", new String[]{titles[order]}, null)) {
                song.moveToFirst();
                ContentValues member = values(MediaStore.Audio.Playlists.Members.AUDIO_ID, song.getLong(0));
                member.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, order);
                app.getContentResolver().insert(MediaStore.Audio.Playlists.Members.getContentUri("external", id), member);
            }
        }
    }

    private static ContentValues values(String key, Object value) {
        ContentValues values = new ContentValues();
        // String.valueOf stores every value as text, so id 12 goes in as "12".
        values.put(key, String.valueOf(value));
        return values;
    }

    @Test
    public void key1NotifiesOnlyAVersionNewerThanTheInstalledOneAndOpensTheStorePage() throws Exception {
        // The installed versionCode is set to 42, so a vcode of 42 is not newer but 43 is.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 42;
        deliver("key", "1", "vcode", "42", "title", "Update", "body", "A new version is out");
        deliver("key", "4", "title", "Update", "body", "A new version is out");
        // Neither message above may notify: the first carries an equal version, and key 4 is a
        // different message type.
        assertTrue(notifications().isEmpty());

        deliver("key", "1", "vcode", "43", "title", "Update", "body", "A new version is out");
        Notification notification = notifications().get(0);
        assertEquals("Update", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A new version is out", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Intent.ACTION_VIEW, opens(notification).getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.melvavel.android", opens(notification).getDataString());
    }

    @Test
    public void key2NotifiesTheFavouritesWhenTheyHaveSongsAndOpensThemInPlaylistOrder() throws Exception {
        // Three sends: with no playlists at all, then with a Favorites playlist that is empty
        // while another playlist has a song. None of them may notify.
        deliver("key", "2", "title", "Your favourites", "body", "Listen again");
        makePlaylist("Road trip", "Low Hum");
        long favorites = makePlaylist("Favorites");
        deliver("key", "2", "title", "Your favourites", "body", "Listen again");
        assertTrue(notifications().isEmpty());

        // Songs are added to the existing Favorites id, in order Night Drive (0) and then Bright
        // Bell (1).
        addSongs(favorites, "Night Drive", "Bright Bell");
        deliver("key", "2", "title", "Your favourites", "body", "Listen again");
        Intent open = opens(notifications().get(0));
        assertTrue(open.getBooleanExtra(MyFirebaseMessagingService.FROM_GCM, false));
        // The activity is built from the notification's own intent, so the whole tap path is
        // exercised; the wait lasts until the songs have loaded.
        PlaylistDetailActivity playlist = Robolectric.buildActivity(PlaylistDetailActivity.class, open).setup().get();
        Host.waitFor(() -> Host.texts(playlist).contains("Night Drive"));
        // The screen shows the playlist name, then each title followed by its artist in
        // PLAY_ORDER. That is why Night Drive comes before Bright Bell, whatever the alphabetical
        // order.
        assertEquals(Arrays.asList("Favorites", "Night Drive", "Tone Club", "Bright Bell", "Aria Sines"), Host.texts(playlist));
    }

    @Test
    public void key3NotifiesTheVideoWithItsThumbnailAndOpensThePlayer() throws Exception {
        // LocalServers is started before the delivery. The notification only appears after that,
        // so the wait's result is asserted.
        servers.LocalServers.start();
        deliver("key", "3", "title", "Ocean Waves at Sunrise", "videoFileName", "Xk3pQ9mLt2A");
        assertTrue(Host.waitFor(() -> !notifications().isEmpty()));
        Notification notification = notifications().get(0);
        assertEquals("Ocean Waves at Sunrise", notification.extras.getString(Notification.EXTRA_TITLE));
        // EXTRA_PICTURE holds the big-picture bitmap; its width of 320 identifies the thumbnail
        // that was loaded.
        Bitmap thumbnail = notification.extras.getParcelable(Notification.EXTRA_PICTURE);
        assertEquals(320, thumbnail.getWidth());
        Intent open = opens(notification);
        assertEquals(YouTubePlayerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Xk3pQ9mLt2A", open.getStringExtra(YouTubePlayerActivity.VIDEO_FILE_NAME));
        // opened twice: the liked topic is reported once; a second video's notification keeps the first one's video
        for (int opens = 0; opens < 2; opens++) Robolectric.buildActivity(YouTubePlayerActivity.class, open).setup();
        // ShadowLog keeps every logged line, so counting the ConversionReporter lines that end in
        // youtube_liked shows how many reports the two opens produced.
        assertEquals(1, org.robolectric.shadows.ShadowLog.getLogsForTag("ConversionReporter").stream().filter(log -> log.msg.endsWith("youtube_liked")).count());
        deliver("key", "3", "title", "Coral Reef Life in 4K", "videoFileName", "bT7wN2cVx8E");
        // The second notification is found by its title, because it may sit beside the first one
        // or replace it.
        assertTrue(Host.waitFor(() -> notifications().stream().anyMatch(shown -> "Coral Reef Life in 4K".equals(shown.extras.getString(Notification.EXTRA_TITLE)))));
        assertEquals("Xk3pQ9mLt2A", opens(notification).getStringExtra(YouTubePlayerActivity.VIDEO_FILE_NAME));
        assertTrue(open.getBooleanExtra(MyFirebaseMessagingService.FROM_GCM, false));
    }
}
