/*
 * Robolectric tests of the My Music tab: opening it from the launcher screen, listing and playing
 * songs through MusicService, sharing a song, and pausing music when a video player starts it
 * again. setUp registers every sample audio row with ShadowMediaPlayer so the service's players
 * can prepare it. It also records each created player in players in creation order, so
 * players.get(0) is the first player the service made. Intents that the screens start are picked
 * from Robolectric's queues by started and handed by hand to the next activity or to MusicService,
 * as Android would deliver them.
 */
package com.melvavel.android.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.melvavel.android.R;
import com.melvavel.android.dialogs.SongShareDialog;
import com.melvavel.android.service.MusicService;
import com.melvavel.android.ui.activities.videos.VideoFolderActivity;
import com.melvavel.android.ui.activities.videos.VideoListActivity;
import com.melvavel.android.ui.activities.videos.VideoPlayActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    private Application app;
    /**
     * Filled by the create listener set in setUp; each test gets its own instance, so the list
     * starts empty.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Host.setUp(Host.SAMPLES);
        // the device's decoder: every audio row plays for its 2 s
        try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, null, null, null)) {
            while (c.moveToNext()) {
                Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, c.getLong(0));
                // MediaInfo(2000, 0) means a 2000 ms duration and no preparation delay. The key is
                // built the same way audioUri builds it, so the data sources match.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), new ShadowMediaPlayer.MediaInfo(2000, 0));
            }
        }
        // The listener fires for every MediaPlayer created from now on, including those made
        // inside MusicService.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    private Uri audioUri(String title) {
        // A title that is missing leaves the cursor empty, and getLong then fails.
        try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "title=?", new String[]{title}, null)) {
            c.moveToFirst();
            return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, c.getLong(0));
        }
    }

    /** The app's launcher screen, then the bottom bar's My Music tab. */
    private MainActivity openMyMusic() {
        VideoFolderActivity folders = Robolectric.buildActivity(VideoFolderActivity.class,
                Host.launcher()).setup().get();
        ((BottomNavigationView) folders.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_music_tab);
        // Selecting the music tab makes the folders screen start MainActivity; started picks that
        // intent out of the others it fires.
        MainActivity music = Robolectric.buildActivity(MainActivity.class, started(folders, MainActivity.class, false)).setup().get();
        // Returns only once Night Drive appears, which means the song list has loaded.
        Host.waitFor(() -> Host.texts(music).contains("Night Drive"));
        return music;
    }

    private static View row(RecyclerView list, int position) {
        // RecyclerView binds rows only after layout, so the view holder is waited for before its
        // itemView is read.
        Host.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The next intent that started this activity/service class or action (others are started too: the intro, an ad service). */
    private static Intent started(Activity from, Object target, boolean service) {
        // A Class target is compared with the component's class name. A String target is compared
        // with the action of an implicit intent such as ACTION_CHOOSER.
        String name = target instanceof Class ? ((Class<?>) target).getName() : (String) target;
        // A one-element array lets the lambda pass its match out, because captured locals must be
        // effectively final.
        Intent[] found = new Intent[1];
        Host.waitFor(() -> {
            // Each poll drains the queue of started intents. Intents that do not match are
            // consumed, so a later call only sees intents started after this one.
            for (Intent i; (i = service ? shadowOf(from).getNextStartedService() : shadowOf(from).getNextStartedActivity()) != null; )
                if (name.equals(i.getComponent() != null ? i.getComponent().getClassName() : i.getAction())) return (found[0] = i) != null;
            return false;
        });
        // Stays null if nothing matched while waitFor was polling.
        return found[0];
    }

    /** Delivers the intent that the app started to the service, as Android would. */
    private ServiceController<MusicService> startMusic(Intent intent) {
        // onStartCommand receives flags 0 and startId 1. Each call builds a fresh service, so
        // later starts must go through the returned controller.
        return Robolectric.buildService(MusicService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void myMusicListsTheSongsByTitleAndPlaysTheTappedOne() {
        MainActivity music = openMyMusic();
        List<String> texts = Host.texts(music);
        // The list is located by its first title because other texts come before it on the screen.
        // Rows read title then artist, sorted by title: Bright Bell, Low Hum, Night Drive.
        int first = texts.indexOf("Bright Bell");
        assertEquals(Arrays.asList("Bright Bell", "Aria Sines", "Low Hum", "Aria Sines", "Night Drive", "Tone Club"),
                texts.subList(first, first + 6));

        // Position 2 is the third row by title, Night Drive, which the data-source check below
        // confirms.
        row(music.findViewById(R.id.rv_songs), 2).performClick();
        startMusic(started(music, MusicService.class, true));
        // The player reaches STARTED only after prepare, so its state is awaited before the
        // assertions.
        Host.waitFor(() -> !players.isEmpty() && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertEquals(DataSource.toDataSource(app, audioUri("Night Drive")), players.get(0).getDataSource());
    }

    @Test
    public void theShareDialogSharesTheFileOrTheQuotedText() throws Exception {
        MainActivity music = openMyMusic();
        // Row 0 is Bright Bell; its share icon opens SongShareDialog under the tag SHARE_SONG.
        row(music.findViewById(R.id.rv_songs), 0).findViewById(R.id.iv_song_share).performClick();
        Host.waitFor(() -> music.getSupportFragmentManager().findFragmentByTag("SHARE_SONG") != null);
        SongShareDialog share = (SongShareDialog) music.getSupportFragmentManager().findFragmentByTag("SHARE_SONG");
        MaterialDialog dialog = (MaterialDialog) share.getDialog();
        // The text item is shown inside curly quotes, while the text actually sent below has none.
        assertEquals(Arrays.asList("The audio file", "“Currently listening to Bright Bell by Aria Sines”"),
                Arrays.asList(dialog.getItems().get(0).toString(), dialog.getItems().get(1).toString()));

        row(dialog.getRecyclerView(), 0).performClick();
        // The chooser wraps the real send intent, which is read back from EXTRA_INTENT.
        Intent send = started(music, Intent.ACTION_CHOOSER, false).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("audio/*", send.getType());
        Uri file = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a FileProvider URI, not a file path. Querying it returns the display name
        // and a size that must equal the file on external storage.
        assertEquals("com.melvavel.android.fileprovider", file.getAuthority());
        try (Cursor c = app.getContentResolver().query(file, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Bright Bell.m4a", c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(new File(Environment.getExternalStorageDirectory(), "Music/Aria Sines/Bright Bell.m4a").length(),
                    c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }

        row(music.findViewById(R.id.rv_songs), 0).findViewById(R.id.iv_song_share).performClick();
        Host.waitFor(() -> music.getSupportFragmentManager().findFragmentByTag("SHARE_SONG") != null);
        // The dialog is fetched again by its tag before the text item is picked.
        MaterialDialog again = (MaterialDialog) ((SongShareDialog) music.getSupportFragmentManager().findFragmentByTag("SHARE_SONG")).getDialog();
        row(again.getRecyclerView(), 1).performClick();
        send = started(music, Intent.ACTION_CHOOSER, false).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals("Currently listening to Bright Bell by Aria Sines", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void musicPausesWhenAVideoResumes() {
        MainActivity music = openMyMusic();
        row(music.findViewById(R.id.rv_songs), 0).performClick();
        ServiceController<MusicService> service = startMusic(started(music, MusicService.class, true));
        // Waits for the first player to start, so that the pause below has something to act on.
        Host.waitFor(() -> players.get(0).getState() == ShadowMediaPlayer.State.STARTED);

        // A new launcher screen switches to the all-videos tab, which starts VideoListActivity.
        VideoFolderActivity folders = Robolectric.buildActivity(VideoFolderActivity.class,
                Host.launcher()).setup().get();
        ((BottomNavigationView) folders.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_all_videos_tab);
        VideoListActivity videos = Robolectric.buildActivity(VideoListActivity.class, started(folders, VideoListActivity.class, false)).setup().get();
        Host.waitFor(() -> Host.texts(videos).contains("Ocean.mp4"));
        // Row 0's content area opens VideoPlayActivity, and started takes its intent.
        row(videos.findViewById(R.id.list), 0).findViewById(R.id.linear_video_content).performClick();
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, started(videos, VideoPlayActivity.class, false)).setup().get();
        // The MusicService intent that the player screen started goes to the existing service as a
        // second start (startId 2). This delivery alone must turn the first player from STARTED to
        // PAUSED.
        service.withIntent(started(player, MusicService.class, true)).startCommand(0, 2);
        assertEquals(ShadowMediaPlayer.State.PAUSED, players.get(0).getState());
    }
}
