package com.melvavel.android.ui.activities.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.melvavel.android.App;
import com.melvavel.android.R;
import com.melvavel.android.ui.activities.intro.AppIntroActivity;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class VideoFolderActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Host.setUp(Host.SAMPLES);
    }

    private VideoFolderActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(VideoFolderActivity.class.getName(), launcher.getComponent().getClassName());
        VideoFolderActivity activity = Robolectric.buildActivity(VideoFolderActivity.class, launcher).setup().get();
        assertTrue(Host.waitFor(() -> Host.texts(activity).contains("Movies")));
        return activity;
    }

    @Test
    public void startListsTheSampleFoldersWithTheirCounts() {
        assertTrue(app instanceof App);
        VideoFolderActivity activity = launch();
        List<String> texts = Host.texts(activity);
        assertEquals("(2)", texts.get(texts.indexOf("Movies") + 1));
        assertEquals("(2)", texts.get(texts.indexOf("Camera") + 1));
        assertEquals("(1)", texts.get(texts.indexOf("Private") + 1));
        assertEquals(1, Collections.frequency(texts, "Private"));
        // first run: the intro opens over the folders
        Host.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertEquals(AppIntroActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void showsTheBannerAdAndReportsTabsToAnalytics() {
        VideoFolderActivity activity = launch();
        assertTrue(((ViewGroup) activity.findViewById(R.id.adView)).getChildAt(0) instanceof AdView);
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_all_videos_tab);
        assertEquals("All Videos", FirebaseAnalytics.getInstance(app).getLoggedEvents().get(0).name);
        Host.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(VideoListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
