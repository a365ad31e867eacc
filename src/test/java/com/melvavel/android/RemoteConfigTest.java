/*
 * Robolectric tests that reuse ShellTest's setUp, static app and launch and open helpers. Each
 * test starts the folders screen as the launcher would. It then reads back what the start wrote to
 * PreferenceUtil and which dialog it showed. Dialog checks compare ShadowDialog's latest dialog by
 * identity, to tell a new prompt from an old one.
 */
package com.melvavel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.melvavel.android.ui.activities.AboutActivity;
import com.melvavel.android.ui.activities.videos.VideoFolderActivity;
import com.melvavel.android.ui.activities.videos.VideoListActivity;
import com.melvavel.android.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The remote config fetched at the app's start: values applied, and the upgrade prompt. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    /**
     * Held only to run its setUp before each test here; its own tests are not run through this
     * instance.
     */
    private final ShellTest shell = new ShellTest();

    @Before
    public void setUp() throws Exception {
        shell.setUp();
    }

    private static PreferenceUtil prefs() {
        return PreferenceUtil.getInstance(ShellTest.app);
    }

    @Test
    public void startAppliesTheServersValuesAndTheDefaults() {
        // Seeds the opposite of what the start should write, so each later assertion proves the
        // value was overwritten rather than left as it was.
        prefs().saveShouldHomePageAd(false);
        prefs().setLearnTabVisbilty(false);
        prefs().saveShouldRateUsDialog(true);
        assertFalse(prefs().shouldOnlineTabVisible());
        VideoFolderActivity activity = ShellTest.launch();
        // stubs/remote_config.json, the "server side"
        assertTrue(prefs().shouldOnlineTabVisible());
        assertEquals("local-servers-key", prefs().getYoutubeApiKey());
        // the defaults, for keys the server lacks
        assertTrue(prefs().shouldLearnTabVisible());
        assertTrue(prefs().getHomePageAd());
        assertFalse(prefs().getRateUsDialog());
        assertTrue(prefs().getLearnData().contains("\"categoryName\" : \"Modals\""));
        // the server's version is the installed one: no prompt
        assertNull(ShadowDialog.getLatestDialog());
        // the next screen shows the online tab
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_all_videos_tab);
        // Runs the tab change posted to the main looper before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        VideoListActivity list = ShellTest.open(VideoListActivity.class, shadowOf(activity).getNextStartedActivity());
        assertNotNull(((BottomNavigationView) list.findViewById(R.id.bottom_navigation)).getMenu().findItem(R.id.nav_trending_tab));
    }

    /** An older install is prompted; CANCEL holds the prompt back for a whole day, OK opens the store. */
    @Test
    public void upgradePromptWhenTheServersVersionIsNewer() {
        // Version code 0 puts the installed app below the server's version, which makes launch()
        // show the prompt.
        shadowOf(ShellTest.app.getPackageManager()).getInternalMutablePackageInfo(ShellTest.app.getPackageName()).versionCode = 0;
        ShellTest.launch();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Alert !", dialog.getTitleView().getText().toString());
        assertEquals("New features is available please update the app from playstore", dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(dialog.isShowing());

        long cancelled = prefs().getTime();
        // CANCEL records the current time; the one-minute margin allows for a slow run.
        assertTrue(System.currentTimeMillis() - cancelled < 60_000);
        ShellTest.launch();
        // The same object is still the latest dialog, so the second launch, within the day, built
        // no new prompt.
        assertSame(dialog, ShadowDialog.getLatestDialog());

        // Moves the recorded cancel back 25 hours, one hour past a day, so the next launch prompts
        // again.
        prefs().saveTime(cancelled - 25 * 60 * 60 * 1000);
        VideoFolderActivity activity = ShellTest.launch();
        MaterialDialog again = (MaterialDialog) ShadowDialog.getLatestDialog();
        // A different dialog that is showing: the prompt was built anew rather than the cancelled
        // one reused.
        assertTrue(again != dialog && again.isShowing());
        again.getActionButton(DialogAction.POSITIVE).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(AboutActivity.RATE_ON_GOOGLE_PLAY, store.getDataString());
    }
}
