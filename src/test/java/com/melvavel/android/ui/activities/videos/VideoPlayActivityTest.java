/*
 * Drives VideoPlayActivity end to end under Robolectric. Each test reaches the player either
 * through the folder screen and All Videos list (open) or through a view intent (start), waits
 * until the player is ready, then clicks views, dispatches touch events and advances the main
 * looper. It then checks the player, the audio stream, the window, the files written and the
 * stored preferences. setUp adds a 30 s clip to the host's samples so the list holds five videos,
 * and tearDown releases whatever player activity is still alive. open or start must run first,
 * because every helper reads the activity held in a.
 */
package com.melvavel.android.ui.activities.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.melvavel.android.R;
import com.melvavel.android.util.PreferenceUtil;
import com.melvavel.android.util.Util;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import host.Host;
import host.MediaProvider;
import servers.LocalServers;

/** The player (issue 6), opened as the app opens it: from the All Videos list, or by a view intent. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

    private static final String LONG = "long_walk.mp4"; // a 30 s clip, besides the samples (3-6 s)
    private Application app;
    private MediaProvider media;
    private ActivityController<VideoPlayActivity> play;
    private VideoPlayActivity a;
    private List<VideoTemplate> list;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The returned provider is needed to insert the extra clip as a media row next to the
        // samples.
        media = Host.setUp(Host.SAMPLES);
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        // The clip must exist on disk before insertFile and registerMetadata, so that its media
        // row and its metadata describe a real file.
        Files.copy(getClass().getResourceAsStream("/player/" + LONG), new File(movies, LONG).toPath());
        media.insertFile(new File(movies, LONG));
        Host.registerMetadata(movies);
    }

    @After
    public void tearDown() {
        // The isDestroyed check matters because the view-intent test calls tearDown itself inside
        // its loop, and this method then runs again on an already destroyed activity.
        if (play != null && !a.isDestroyed()) play.pause().stop().destroy(); // releases the player
    }

    /** Folders, the All Videos tab, a tap on the row of name: the player the list starts. */
    private void open(String name) {
        VideoFolderActivity folders = Robolectric.buildActivity(VideoFolderActivity.class,
                Host.launcher()).setup().get();
        assertTrue(Host.waitFor(() -> Host.texts(folders).contains("Movies")));
        ((BottomNavigationView) folders.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_all_videos_tab);
        // Selecting the tab only records a started activity; Robolectric does not launch it, so
        // the list is built by hand from that recorded intent.
        Host.waitFor(() -> shadowOf(folders).peekNextStartedActivity() != null);
        ActivityController<VideoListActivity> videos = Robolectric.buildActivity(VideoListActivity.class,
                shadowOf(folders).getNextStartedActivity()).setup();
        VideoListActivity lister = videos.get();
        // Five rows are the samples plus the long clip; the list is read only once loading has
        // finished.
        assertTrue(Host.waitFor(() -> lister.videoListAdapter.getVideoTemplateList().size() == 5));
        list = lister.videoListAdapter.getVideoTemplateList();
        // This is a linear search by name; a name missing from the list runs past the end and
        // throws IndexOutOfBoundsException.
        int row = 0;
        while (!list.get(row).videoName.equals(name)) row++;
        RecyclerView rows = lister.findViewById(R.id.list);
        // A view holder exists only for a laid-out row, so the row is scrolled into view before
        // the wait below.
        rows.scrollToPosition(row);
        // The row index is copied into an effectively final variable because the lambda cannot
        // capture the loop variable.
        int at = row;
        assertTrue(Host.waitFor(() -> rows.findViewHolderForAdapterPosition(at) != null));
        rows.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.linear_video_content).performClick();
        Host.waitFor(() -> shadowOf(lister).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(lister).getNextStartedActivityForResult().intent;
        // The list is paused and stopped as the system would do once the player covers it.
        videos.pause().stop();
        start(intent);
        // The window index equals the tapped row because the whole list is handed over as the
        // playlist.
        assertEquals(row, a.player.getCurrentWindowIndex());
    }

    private void start(Intent intent) {
        play = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
        a = play.get();
        // The failure message carries the intent and the player error, so a source that never
        // becomes ready shows why.
        assertTrue(intent + " " + a.player.getPlayerError(), Host.waitFor(() -> a.player.getPlaybackState() == Player.STATE_READY));
    }

    private String title() {
        return ((TextView) a.findViewById(R.id.tv_title)).getText().toString();
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        // 50 ms of looper time lets the click's posted work and UI updates run before the caller
        // asserts.
        idle(50);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private long position() {
        return a.player.getCurrentPosition();
    }

    private void assertNear(long expected, long actual) {
        // A tolerance of 700 ms absorbs the real-time drift of the playback thread between a seek
        // and the read.
        assertTrue(expected + " ~ " + actual, Math.abs(expected - actual) < 700);
    }

    /**
     * This is the down time of the current gesture, shared by all events until the next
     * ACTION_DOWN, so they form one stream.
     */
    private long down;

    private void touch(int action, float x, float y, long at) {
        if (action == MotionEvent.ACTION_DOWN) down = SystemClock.uptimeMillis();
        // Event times are down plus the offset, so gesture detectors see real spacing; for
        // example, doubleTap's second down comes 100 ms after the first.
        MotionEvent event = MotionEvent.obtain(down, down + at, action, x, y, 0);
        a.playerView.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Finger down at (x, y), then moved by (dx, dy) in steps of 6 px; up only if lift. */
    private void drag(float x, float y, float dx, float dy, boolean lift) {
        touch(MotionEvent.ACTION_DOWN, x, y, 0);
        // One move is sent per 6 px of the longer axis, 10 ms apart. A 120 px drag gives 20 moves
        // and an up at 210 ms; under 6 px there are no moves.
        int steps = (int) (Math.max(Math.abs(dx), Math.abs(dy)) / 6);
        for (int i = 1; i <= steps; i++) touch(MotionEvent.ACTION_MOVE, x + dx * i / steps, y + dy * i / steps, i * 10);
        if (lift) touch(MotionEvent.ACTION_UP, x + dx, y + dy, steps * 10 + 10);
    }

    private void doubleTap(float x) {
        touch(MotionEvent.ACTION_DOWN, x, 150, 0);
        touch(MotionEvent.ACTION_UP, x, 150, 50);
        touch(MotionEvent.ACTION_DOWN, x, 150, 100);
        touch(MotionEvent.ACTION_UP, x, 150, 150);
        idle(50);
    }

    // Job 17

    @Test
    public void playsTheTappedRowThenNextAndPreviousRetitleAndBackSavesTheRecentVideo() {
        open("Ocean.mp4");
        int row = a.player.getCurrentWindowIndex();
        assertEquals("Ocean.mp4", title());
        assertEquals(4000, a.player.getDuration());
        // Next is used unless the row is the last one, so the neighbour that is stepped to always
        // exists.
        int step = row + 1 < list.size() ? 1 : -1;
        click(step == 1 ? R.id.exo_next : R.id.exo_prev);
        assertTrue(Host.waitFor(() -> title().equals(list.get(row + step).videoName)));
        assertEquals(row + step, a.player.getCurrentWindowIndex());
        click(step == 1 ? R.id.exo_prev : R.id.exo_next);
        assertTrue(Host.waitFor(() -> title().equals("Ocean.mp4")));
        // This waits at most 50 × 100 ms of looper time for playback to pass one second.
        for (int i = 0; i < 50 && position() <= 1000; i++) idle(100); // the playback thread keeps real time
        long at = position();
        assertTrue(at > 1000);
        a.onBackPressed();
        assertTrue(a.isFinishing());
        VideoRecentTemplate recent = PreferenceUtil.getInstance(app).getRecentVideo();
        assertEquals("Ocean.mp4", recent.videoName);
        long saved = recent.currentProgressRecentVideo; // the playback thread may move on a little
        // The saved progress can only be at or after the read position, since playback continued
        // until back was pressed.
        assertTrue(saved >= at);
        assertNear(at, saved);
        // The stored video list must hold the same progress value, in its serialized form.
        assertTrue(Util.getVideoFileList(app).contains("\"currentProgressRecentVideo\":" + saved));
    }

    @Test
    public void timeBarButtonsAndDoubleTapsSeek() {
        open(LONG);
        assertEquals(30000, a.player.getDuration());
        a.playerView.showController();
        idle(50);
        DefaultTimeBar bar = a.findViewById(R.id.exo_progress);
        // A tap at half the width, on the bar's vertical middle, maps to half of the 30 s clip,
        // that is 15 s.
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
        idle(50);
        assertNear(15000, position());
        // Fast forward adds 10 s: 15 s becomes 25 s.
        click(R.id.exo_ffwd_new);
        assertNear(25000, position());
        click(R.id.exo_ffwd_new); // 35 s would pass the end: no seek
        assertNear(25000, position());
        click(R.id.exo_rew_new);
        assertNear(15000, position());
        doubleTap(300); // right third
        assertNear(25000, position());
        doubleTap(20); // left third
        assertNear(15000, position());
        doubleTap(20);
        // Another left double tap goes 15 s back to 5 s.
        assertNear(5000, position());
        doubleTap(20); // under 10 s played: no seek
        assertNear(5000, position());
    }

    @Test
    public void viewIntentsForAFileAContentRowAndAUrlPlayAndBackOpensTheFolders() throws Exception {
        LocalServers.start();
        File ocean = new File(Environment.getExternalStorageDirectory(), "Movies/Ocean.mp4");
        long id;
        // The MediaStore id of Ocean.mp4 is looked up by its file path, to build the content URI
        // the loop plays.
        try (Cursor row = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id"}, "_data=?", new String[]{ocean.getPath()}, null)) {
            row.moveToFirst();
            id = row.getLong(0);
        }
        for (Uri uri : new Uri[]{Uri.fromFile(ocean), Uri.parse("content://media/external/video/media/" + id),
                Uri.parse("http://127.0.0.1/videos/Ocean.mp4")}) {
            Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "video/mp4");
            // This checks that the manifest routes a video view intent to the player.
            assertEquals(VideoPlayActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
            start(view);
            assertEquals(uri.toString(), 4000, a.player.getDuration());
            // Browse is hidden because a player opened by an intent has no list to browse.
            assertEquals(View.GONE, a.findViewById(R.id.iv_browse).getVisibility());
            a.onBackPressed();
            // Back from an intent-launched player starts the folder screen.
            assertEquals(VideoFolderActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            // Each URI gets a fresh activity, so the previous player is released before the next
            // start.
            tearDown();
        }
    }

    // Job 18, and the seek swipe's rules: a short clip's whole length spans the width; paused while dragging

    @Test
    public void swipesSetVolumeBrightnessAndSeekAndTheVolumeButtonMutes() {
        open(LONG);
        AudioManager audio = (AudioManager) app.getSystemService(AudioManager.class);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // A 120 px upward drag gives 20 moves on the right half, which raises the music stream.
        drag(250, 300, 0, -120, true); // up on the right half
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > volume);
        volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        assertEquals(View.VISIBLE, a.findViewById(R.id.volumeRelativeLayout).getVisibility());
        // The first click mutes the stream; the second restores the level it had before.
        click(R.id.iv_volume);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        click(R.id.iv_volume);
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        drag(250, 300, 0, -30, true); // the bar is back at the level: a little up raises it
        assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        drag(60, 150, 0, 60, true); // down on the left half: from 0.5 to 0.25
        assertEquals(0.25f, a.getWindow().getAttributes().screenBrightness, 0.01f);
        assertEquals(0.25f, PreferenceUtil.getInstance(app).getLastBrightness(), 0.01f);

        long from = position();
        // The finger is not lifted, so the paused state and the preview text can be read
        // mid-gesture. 160 px of a 320 px width is half of 30 s, giving +15 s.
        drag(40, 150, 160, 0, false); // half the width to the right
        assertFalse(a.player.getPlayWhenReady());
        assertEquals("00:15 [+00:15]", ((TextView) a.findViewById(R.id.forward_backward_text)).getText().toString());
        // Lifting commits the seek and resumes playback.
        touch(MotionEvent.ACTION_UP, 200, 150, 500);
        idle(50);
        assertNear(from + 15000, position());
        assertTrue(a.player.getPlayWhenReady());
    }

    // Job 19

    @Test
    public void speedPanelSetsTheSpeedAndReopensShowingIt() {
        open("Ocean.mp4");
        click(R.id.iv_settings);
        click(R.id.tv_speed);
        TextView label = a.findViewById(R.id.tv_percent);
        assertEquals("1.0x", label.getText().toString());
        ((SeekBar) a.findViewById(R.id.seekbar_speed)).setProgress(2);
        // The test expects seek bar step 2 to apply a speed of 2.0 at once, with the label
        // following.
        assertEquals(2.0f, a.player.getPlaybackParameters().speed, 0f);
        assertEquals("2.0x", label.getText().toString());
        click(R.id.iv_close_speed);
        assertEquals(View.GONE, a.findViewById(R.id.rl_speed).getVisibility());
        click(R.id.iv_settings);
        click(R.id.tv_speed);
        // Reopening the panel shows the speed already applied, not the default.
        assertEquals("2.0x", label.getText().toString());
    }

    // Job 20

    @Test
    public void loopFitZoomLocksAndBrowse() {
        open("Ocean.mp4");
        click(R.id.cb_loop_one);
        assertEquals(Player.REPEAT_MODE_ONE, a.player.getRepeatMode());
        click(R.id.iv_crop_strech);
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, a.playerView.getResizeMode());
        click(R.id.iv_crop_strech);
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, a.playerView.getResizeMode());

        // Switching the qualifiers to landscape and delivering the configuration change shows the
        // landscape-only controls such as fast forward.
        RuntimeEnvironment.setQualifiers("+land");
        play.configurationChange(app.getResources().getConfiguration());
        assertEquals(View.VISIBLE, a.findViewById(R.id.exo_ffwd_new).getVisibility());
        // The orientation button toggles: first it locks landscape, then it returns to the full
        // sensor.
        click(R.id.iv_orientation);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        click(R.id.iv_orientation);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, a.getRequestedOrientation());

        click(R.id.iv_lock_unlock);
        assertFalse(a.playerView.getUseController());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_lock_visible).getVisibility());
        AudioManager audio = (AudioManager) app.getSystemService(AudioManager.class);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // While locked, a volume swipe on the right edge must leave the stream untouched.
        drag(a.playerView.getWidth() - 40, 200, 0, -120, true);
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        click(R.id.iv_lock_visible);
        assertTrue(a.playerView.getUseController());
        assertEquals(View.GONE, a.findViewById(R.id.iv_lock_visible).getVisibility());

        click(R.id.iv_browse);
        assertEquals(View.VISIBLE, a.findViewById(R.id.video_browse_layout).getVisibility());
        assertEquals("All Videos", ((TextView) a.findViewById(R.id.tv_folder_name)).getText().toString());
        RecyclerView rows = a.findViewById(R.id.browse_list);
        assertEquals(list.size(), rows.getAdapter().getItemCount());
        // This picks a laid-out row other than the playing one: the second child if the first is
        // the current video, else the first.
        View other = rows.getChildAt(rows.getChildAdapterPosition(rows.getChildAt(0)) == a.player.getCurrentWindowIndex() ? 1 : 0);
        int pos = rows.getChildAdapterPosition(other);
        other.findViewById(R.id.linear_video_content).performClick();
        // Tapping a browse row switches the player to that row's window and retitles it.
        assertTrue(Host.waitFor(() -> a.player.getCurrentWindowIndex() == pos));
        assertEquals(list.get(pos).videoName, title());
    }

    /** The host draws no video frames (no decoders, no hardware layer): its surface gives a blank frame. */
    @Implements(TextureView.class)
    public static class BlankSurface extends ShadowView {
        /**
         * The shadowed TextureView, whose size sets the blank frame.
         */
        @RealObject
        private TextureView view;

        @Implementation
        protected Bitmap getBitmap() {
            // A blank ARGB bitmap of the view's size gives the screenshot real pixels to compress,
            // since nothing is rendered.
            return Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        }
    }

    /**
     * Native graphics mode makes the bitmap and its compression real, so a JPG file is written.
     */
    @Test
    @Config(shadows = BlankSurface.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void screenshotIsSavedUnderScreenshotAndAddedToTheMedia() {
        open("Ocean.mp4");
        click(R.id.iv_screen_shot);
        String[] shots = new File(Environment.getExternalStorageDirectory(), "Screenshot").list();
        assertEquals(1, shots.length);
        // The name is the clip name, an underscore, a time as two-digit fields, and .JPG.
        assertTrue(shots[0], shots[0].matches("Ocean\\.mp4_\\d\\d:\\d\\d:\\d\\d\\.JPG"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Screenshot successfully saved in "));
        try (Cursor images = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_display_name"}, null, null, null)) {
            assertTrue(images.moveToFirst());
            // The saved image must also appear in the media images table, under the same display
            // name.
            assertEquals(shots[0], images.getString(0));
        }
    }

    // Job 21

    @Test
    @Config(shadows = BlankSurface.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTypedStreamUrlPlaysAndItsScreenshotIsNamedAfterTheUrlsLastPart() throws Exception {
        LocalServers.start();
        open("Ocean.mp4");
        click(R.id.iv_settings);
        click(R.id.tv_network);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_network).getVisibility());
        String url = "http://127.0.0.1/videos/Ocean.mp4";
        ((EditText) a.findViewById(R.id.ed_network_stream)).setText(url);
        click(R.id.tv_ok);
        assertEquals(View.GONE, a.findViewById(R.id.rl_network).getVisibility());
        // The typed URL becomes the title once the stream is ready.
        assertTrue(Host.waitFor(() -> a.player.getPlaybackState() == Player.STATE_READY && title().equals(url)));
        assertEquals(4000, a.player.getDuration());
        // The stream replaces the playlist, so the timeline holds one window.
        assertEquals(1, a.player.getCurrentTimeline().getWindowCount());
        // The URL is recorded in the stored video list.
        assertTrue(Util.getVideoFileList(app).contains(url));
        click(R.id.iv_screen_shot);
        String[] shots = new File(Environment.getExternalStorageDirectory(), "Screenshot").list();
        assertEquals(1, shots.length);
        // The screenshot is named after the URL's last segment, as with a local file.
        assertTrue(shots[0], shots[0].matches("Ocean\\.mp4_\\d\\d:\\d\\d:\\d\\d\\.JPG"));
    }
}
