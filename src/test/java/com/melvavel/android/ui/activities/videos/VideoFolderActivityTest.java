/*
 * Robolectric tests of the folder screen: folder rows with their counts from the sample media, the
 * intro on first run, the empty message, the banner ad, analytics of the bottom tabs, the recent
 * video row, the duplicate filter row, hidden folders and pull to refresh. Screens are started and
 * stopped through the helpers imported from VideoListActivityTest, which track the started screen
 * in one static list. leave empties that list after each test. playAndLeave stores a recent video
 * the way the player does when left, so the folder screen can be checked with a recent row without
 * running the player.
 */
package com.melvavel.android.ui.activities.videos;

import static com.melvavel.android.ui.activities.videos.VideoListActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.melvavel.android.App;
import com.melvavel.android.R;
import com.melvavel.android.ui.activities.intro.AppIntroActivity;
import com.melvavel.android.util.PreferenceUtil;
import com.melvavel.android.util.Util;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import host.Host;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class VideoFolderActivityTest {

    private Application app;

    @After
    public void leave() {
        // Stops the screen still running, so none carries into the next test.
        leaveApp();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Host.setUp(Host.SAMPLES);
    }

    private VideoFolderActivity launch() {
        Intent launcher = Host.launcher();
        // The app's launcher entry must be this folder screen.
        assertEquals(VideoFolderActivity.class.getName(), launcher.getComponent().getClassName());
        VideoFolderActivity activity = start(VideoFolderActivity.class, launcher);
        // Returns only once the folder list has loaded, so later lookups find the rows.
        assertTrue(Host.waitFor(() -> Host.texts(activity).contains("Movies")));
        return activity;
    }

    @Test
    public void startListsTheSampleFoldersWithTheirCounts() {
        assertTrue(app instanceof App);
        VideoFolderActivity activity = launch();
        List<String> texts = Host.texts(activity);
        // Each folder name is followed in screen order by its count.
        assertEquals("(2)", texts.get(texts.indexOf("Movies") + 1));
        assertEquals("(2)", texts.get(texts.indexOf("Camera") + 1));
        // Private appears once, with one video, while hidden folders are shown. The full text list
        // is the failure message.
        assertEquals(texts.toString(), "(1)", texts.get(texts.indexOf("Private") + 1));
        assertEquals(1, Collections.frequency(texts, "Private"));
        // first run: the intro opens over the folders
        Host.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertEquals(AppIntroActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // every video and hidden folder is gone: the screen says so
        app.getContentResolver().delete(MediaStore.Files.getContentUri("external"), null, null);
        assertTrue(Host.waitFor(() -> Host.texts(activity).contains(app.getString(R.string.no_videos_found))));
    }

    @Test
    public void showsTheBannerAdAndReportsTabsToAnalytics() {
        VideoFolderActivity activity = launch();
        LinearLayout container = activity.findViewById(R.id.adView);
        // The container's first child is the banner view.
        AdView ad = (AdView) container.getChildAt(0);
        // shown again with the same view: it stays
        Util.showAdd(ad, container, true);
        assertSame(ad, container.getChildAt(0));
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_all_videos_tab);
        // The tab's name must be the first analytics event logged.
        assertEquals("All Videos", FirebaseAnalytics.getInstance(app).getLoggedEvents().get(0).name);
        Host.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(VideoListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Plays a video from its folder, then leaves the player, which saves it as the recent video. */
    private VideoTemplate playAndLeave(String folder, String video) throws Exception {
        // Marks the intro as shown; otherwise the intro would be started for result and take the
        // place the video click is checked against.
        PreferenceUtil.getInstance(app).setIntroShown();
        VideoListActivity list = openFolder(launch(), folder, video);
        click(list, video);
        // Index of the clicked video within the list handed to the player; -1 if the extra is
        // missing.
        int index = shadowOf(list).getNextStartedActivityForResult().intent.getIntExtra(VideoListActivity.KEY_CURRENT_INDEX, -1);
        // what VideoPlayActivity.onBackPressed saves: the entry played, with its position
        VideoTemplate recent = new Gson().fromJson(Util.getVideoFileList(app), VideoTemplate[].class)[index];
        // A quarter of the duration, which the recent row shows as "25%".
        recent.currentProgressRecentVideo = recent.durationLong / 4;
        PreferenceUtil.getInstance(app).saveRecentVideo(recent);
        // Stops every screen so the next launch builds a new folder screen that reads the saved
        // recent video.
        leaveApp();
        return recent;
    }

    private static void pullToRefresh(VideoFolderActivity activity) throws Exception {
        SwipeRefreshLayout layout = activity.findViewById(R.id.swipeRefreshLayout);
        assertTrue(layout.isEnabled());
        // what the layout calls when the user pulls it down
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        // Gives the reload 600 ms of main-looper time before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void foldersShowTheRecentVideoTheFilterRowAndHiddenFoldersAndRefresh() throws Exception {
        VideoTemplate played = playAndLeave("Movies", "Ocean.mp4");
        VideoFolderActivity activity = launch();
        List<String> texts = Host.texts(activity);
        int recent = texts.indexOf("Ocean.mp4");
        // The recent row shows the name, then the size.
        assertEquals(Arrays.asList("Ocean.mp4", "18 KB"), texts.subList(recent, recent + 2));
        assertTrue(texts.contains("25%"));
        int filter = texts.indexOf("Filter Duplicate Videos");
        // The filter row sits below the recent row.
        assertTrue(filter > recent);
        // the header stands above the first folder
        assertEquals("Videos", texts.get(filter + 1));
        // Which folder comes first is not fixed, so either Movies or Camera is accepted.
        assertTrue(Arrays.asList("Movies", "Camera").contains(texts.get(filter + 2)));
        assertEquals(texts.toString(), "(1)", texts.get(texts.indexOf("Private") + 1));
        File storage = Environment.getExternalStorageDirectory();
        // Adds the second Private video on disk only, without a media scan. The count then going
        // to "(2)" shows that the refresh rereads the hidden folder from disk.
        Files.copy(new File(storage, "Movies/Ocean.mp4").toPath(), new File(storage, "Private/more.mp4").toPath());
        pullToRefresh(activity);
        assertTrue(Host.waitFor(() -> "(2)".equals(Host.texts(activity).get(Host.texts(activity).indexOf("Private") + 1))));
        // commit writes at once, so the next refresh already sees hidden folders turned off.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("show_hidden_folder", false).commit();
        pullToRefresh(activity);
        assertTrue(Host.waitFor(() -> !Host.texts(activity).contains("Private")));
        // Hiding hidden folders keeps the other folders.
        assertTrue(Host.texts(activity).contains("Movies"));
        // the recent row shows the progress of the video played last, or none
        played.currentProgressRecentVideo = 0;
        PreferenceUtil.getInstance(app).saveRecentVideo(played);
        pullToRefresh(activity);
        assertTrue(Host.waitFor(() -> !Host.texts(activity).contains("25%")));
        // Half the duration gives "50%" and a visible progress bar in the recent row.
        played.currentProgressRecentVideo = played.durationLong / 2;
        PreferenceUtil.getInstance(app).saveRecentVideo(played);
        pullToRefresh(activity);
        assertTrue(Host.waitFor(() -> Host.texts(activity).contains("50%")));
        assertEquals(View.VISIBLE, row(activity, "Ocean.mp4").findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void recentRowPlaysSharesAndIsRemoved() throws Exception {
        // city_walk becomes the recent video.
        playAndLeave("Movies", "city_walk.mp4");
        VideoFolderActivity activity = launch();
        click(activity, "city_walk.mp4");
        // Clicking the recent row plays that one video, at index 0.
        assertEquals(Arrays.asList("city_walk.mp4"), played(activity, 0));
        menu(activity, "city_walk.mp4", "Share");
        File video = new File(Environment.getExternalStorageDirectory(), "Movies/city_walk.mp4");
        // The shared uri must give the file's full length.
        assertEquals(video.length(), shared(activity));
        menu(activity, "city_walk.mp4", "Remove from recent");
        // Confirms the removal in the alert.
        press(dialog("Alert !"), DialogAction.POSITIVE);
        assertNull(PreferenceUtil.getInstance(app).getRecentVideo());
        // The recent row and the "Videos" header both go when the recent video is removed.
        assertFalse(Host.texts(activity).contains("city_walk.mp4"));
        assertFalse(Host.texts(activity).contains("Videos"));
        // Removing from recent only clears the preference; the file stays.
        assertTrue(video.exists());
    }
}
