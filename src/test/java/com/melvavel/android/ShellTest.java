/*
 * Robolectric tests that start the app's screens for real but check navigation through the intents
 * each screen records. They build the next screen only when a test needs it. setUp refreshes the
 * static app, prepares the Host fixture, points FacebookSdk at the current application and marks
 * the intro shown. launch, open, drawer and ratingPrefs are package-level helpers that
 * RemoteConfigTest also uses, so their behaviour is shared by both classes.
 */
package com.melvavel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.BottomNavigationView;
import android.support.v14.preference.SwitchPreference;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.FacebookSdk;
import com.melvavel.android.ui.activities.AboutActivity;
import com.melvavel.android.ui.activities.MainActivity;
import com.melvavel.android.ui.activities.SettingsActivity;
import com.melvavel.android.ui.activities.videos.VideoFolderActivity;
import com.melvavel.android.ui.activities.videos.VideoListActivity;
import com.melvavel.android.ui.activities.videos.VideoPlayActivity;
import com.melvavel.android.ui.activities.youtube.search.YoutubeSearchActivity;
import com.melvavel.android.ui.bottombar.BaseActivity;
import com.melvavel.android.ui.learn.LearnMainActivity;
import com.melvavel.android.util.PreferenceUtil;
import com.melvavel.android.util.Util;
import com.raltebex.appthemehelper.ThemeStore;
import com.raltebex.appthemehelper.common.prefs.supportv7.ATEColorPreferenceCategory;
import com.raltebex.appthemehelper.theme.ThemeActivity;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.Host;

/** The app's shell: navigation, back, theme, settings, about, share and rate us. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    /**
     * Static so the static helpers and RemoteConfigTest can reach it. It is reassigned in every
     * setUp, so it is valid only after one has run.
     */
    static Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Host.setUp(Host.SAMPLES);
        // FacebookSdk keeps the first test's App across the JVM; RemoteConfigPref reads it.
        Field context = FacebookSdk.class.getDeclaredField("applicationContext");
        context.setAccessible(true);
        // set with a null target works only because the field is static.
        context.set(null, app);
        PreferenceUtil.getInstance(app).setIntroShown();
    }

    /** The folders screen as the launcher starts it. */
    static VideoFolderActivity launch() {
        Intent launcher = Host.launcher();
        VideoFolderActivity activity = Robolectric.buildActivity(VideoFolderActivity.class, launcher).setup().get();
        // Returns only after the screen's texts include Movies, so callers see a loaded folder
        // list rather than an empty one.
        Host.waitFor(() -> Host.texts(activity).contains("Movies"));
        return activity;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails on the intent's target class before building, so a wrong navigation shows up as an
        // assertion rather than as a different screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps a drawer item and lets the drawer's delayed launches run. */
    static Intent drawer(BaseActivity activity, int item) {
        // Runs the item's handler as a tap would.
        activity.navigationView.getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        // Null when the item started nothing within the 250 ms;
        // drawerRateUsOpensTheStoreAndNeverPromptsAgain relies on that.
        return shadowOf(activity).getNextStartedActivity();
    }

    static SharedPreferences ratingPrefs() {
        // Mode 0 is MODE_PRIVATE. The tests seed and read the rating gate's keys in this file.
        return app.getSharedPreferences("rating_pref", 0);
    }

    @Test
    public void everyBottomTabAndDrawerItemOpensItsScreen() {
        // Makes the online tab visible so nav_trending_tab is present in the bottom bar.
        PreferenceUtil.getInstance(app).setOnlineTabVisbilty(true);
        VideoFolderActivity activity = launch();
        BottomNavigationView bottom = activity.findViewById(R.id.bottom_navigation);
        int[] tabs = {R.id.nav_all_videos_tab, R.id.nav_music_tab, R.id.nav_trending_tab, R.id.nav_learn_tab};
        Class<?>[] tabScreens = {VideoListActivity.class, MainActivity.class, YoutubeSearchActivity.class, LearnMainActivity.class};
        // Each idle lets the selection's launch run. getNextStartedActivity hands back the started
        // intents in order, one per call, so index i pairs tab i with its screen.
        for (int i = 0; i < tabs.length; i++) {
            bottom.setSelectedItemId(tabs[i]);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tabScreens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // Switching tabs finishes the folders screen; the drawer items below are still tapped on
        // it afterwards.
        assertTrue(activity.isFinishing());
        int[] items = {R.id.nav_videos, R.id.nav_all_videos, R.id.nav_library, R.id.nav_trending, R.id.nav_learn,
                R.id.nav_filter_duplicate, R.id.nav_videos_network, R.id.nav_theme, R.id.nav_settings, R.id.nav_about};
        Class<?>[] itemScreens = {VideoFolderActivity.class, VideoListActivity.class, MainActivity.class,
                YoutubeSearchActivity.class, LearnMainActivity.class, VideoListActivity.class, VideoPlayActivity.class,
                ThemeActivity.class, SettingsActivity.class, AboutActivity.class};
        for (int i = 0; i < items.length; i++) {
            // nav_all_videos and nav_filter_duplicate both lead to VideoListActivity; only the
            // target class is compared, not extras.
            assertEquals(itemScreens[i].getName(), drawer(activity, items[i]).getComponent().getClassName());
        }
        // the folders tab, from another tab's screen
        LearnMainActivity learn = Robolectric.buildActivity(LearnMainActivity.class).setup().get();
        ((BottomNavigationView) learn.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_video_folder_tab);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VideoFolderActivity.class.getName(), shadowOf(learn).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backClosesTheDrawerThenWarnsOnceThenExitsSavingTimeAndTab() {
        VideoFolderActivity activity = launch();
        activity.drawerLayout.openDrawer(GravityCompat.START, false);
        assertTrue(activity.drawerLayout.isDrawerOpen(activity.navigationView));
        // With the drawer open, back only closes it: no toast and no exit.
        activity.onBackPressed();
        // the drawer slides shut frame by frame, as it is drawn
        android.view.View decor = activity.getWindow().getDecorView();
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        // 30 frames of 20 ms give 600 ms of looper time, each followed by a draw of the decor view
        // onto an offscreen bitmap of its size.
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            decor.draw(canvas);
        }
        assertFalse(activity.drawerLayout.isDrawerOpen(activity.navigationView));
        assertNull(ShadowToast.getTextOfLatestToast());
        // The first back with the drawer closed only warns; the exit time stays 0 until the app
        // really exits.
        activity.onBackPressed();
        assertEquals("press again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(0, PreferenceUtil.getInstance(app).getAppExitTime());
        // The second back finishes the screen, records a nonzero exit time and saves "video" as
        // the last state in the default preferences.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(PreferenceUtil.getInstance(app).getAppExitTime() > 0);
        assertEquals("video", PreferenceManager.getDefaultSharedPreferences(app).getString(PreferenceUtil.LAST_STATE, null));
    }

    @Test
    public void themeScreenPicksNightAndTheRestartedAppShowsIt() {
        VideoFolderActivity activity = launch();
        // Read under the light theme, to prove the accent really changes after the restart.
        int lightAccent = ThemeStore.accentColor(app);
        ThemeActivity themes = open(ThemeActivity.class, drawer(activity, R.id.nav_theme));
        assertTrue(Host.texts(themes).containsAll(java.util.Arrays.asList("Light", "Dark", "Night", "Black")));
        RadioGroup group = themes.findViewById(R.id.theme_group);
        // The light button is checked at start because the stored theme maps to it.
        assertEquals(R.id.theme_light, group.getCheckedRadioButtonId());
        // check() fires the listener, so applyTheme runs synchronously: the value is stored, the
        // flag is set and the restart intent is recorded.
        group.check(R.id.theme_night);
        assertEquals("Night", PreferenceUtil.getInstance(app).getTheme());
        assertTrue(ThemeStore.getInstance(app).shouldChangeThemeAttributes());
        Intent restart = shadowOf(themes).getNextStartedActivity();
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Building the restarted home screen resolves the stored colours from the Night style and
        // clears the changed flag asserted below.
        VideoFolderActivity home = open(VideoFolderActivity.class, restart);
        int amber = app.getResources().getColor(R.color.md_amber_400);
        assertEquals(amber, ThemeStore.accentColor(app));
        assertTrue(lightAccent != amber);
        // primaryColor is never stored, so it is read through home, whose context carries the
        // Night style.
        assertEquals(app.getResources().getColor(R.color.md_indigo_400), ThemeStore.primaryColor(home));
        assertEquals(app.getResources().getColor(R.color.md_indigo_400), Util.getToolBarColor(home));
        // Stored colours are read through app, since once stored they no longer depend on the
        // context.
        assertEquals(0xFFFFFFFF, ThemeStore.textColorPrimary(app));
        assertFalse(ThemeStore.getInstance(app).shouldChangeThemeAttributes());
    }

    @Test
    public void eachThemeValueMapsToAnAppStyleWithTheAttrsTheCodeResolves() {
        ThemeStore store = ThemeStore.getInstance(app);
        // Includes other casings and an unknown value: "Light" and "BLACK" match regardless of
        // case, and "Blue" falls back to the light style.
        String[] values = {"light", "Dark", "Night", "Black", "Light", "BLACK", "Blue"};
        int[] styles = {R.style.Theme_Beats_Light, R.style.Theme_Beats_Dark, R.style.Theme_Beats_Night,
                R.style.Theme_Beats_Black, R.style.Theme_Beats_Light, R.style.Theme_Beats_Black, R.style.Theme_Beats_Light};
        int[] attrs = {R.attr.colorPrimary, R.attr.colorPrimaryDark, R.attr.colorAccent, R.attr.iconColor,
                R.attr.toolbarColor, R.attr.beatsThemePrimary, R.attr.mcab_icon_color,
                android.R.attr.textColorPrimary, android.R.attr.textColorSecondary};
        for (int i = 0; i < values.length; i++) {
            assertEquals(values[i], styles[i], store.getThemeResFromPrefValue(values[i]));
            // ContextThemeWrapper applies the style without an activity, so each style is checked
            // on its own.
            Context themed = new ContextThemeWrapper(app, styles[i]);
            for (int attr : attrs) {
                android.content.res.TypedArray a = themed.obtainStyledAttributes(new int[]{attr});
                // Every attr the app code resolves must be defined by every style; otherwise
                // resolveColor would quietly return its fallback.
                assertTrue(values[i] + " " + app.getResources().getResourceEntryName(attr), a.hasValue(0));
                a.recycle();
            }
            // A default of true makes a style that leaves windowActionBar unset fail as well.
            android.content.res.TypedArray a = themed.obtainStyledAttributes(new int[]{R.attr.windowActionBar});
            assertFalse("setSupportActionBar needs no window action bar", a.getBoolean(0, true));
            a.recycle();
        }
    }

    @Test
    public void settingsSwitchHidesTheHiddenFolders() {
        VideoFolderActivity activity = launch();
        // The hidden Private folder is listed while the switch is on.
        assertTrue(Host.texts(activity).contains("Private"));
        SettingsActivity settings = open(SettingsActivity.class, drawer(activity, R.id.nav_settings));
        SettingsActivity.SettingsFragment fragment = (SettingsActivity.SettingsFragment)
                settings.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        // Preference 0 is the category whose title is coloured with the accent; its view is list
        // child 0.
        assertTrue(fragment.getPreferenceScreen().getPreference(0) instanceof ATEColorPreferenceCategory);
        SwitchPreference hidden = (SwitchPreference) fragment.findPreference("show_hidden_folder");
        assertTrue(hidden.isChecked());
        RecyclerView list = fragment.getListView();
        TextView category = (TextView) list.getChildAt(0);
        assertEquals(ThemeStore.accentColor(settings), category.getCurrentTextColor());
        // Child 1 is the hidden-folders switch row; clicking it turns the switch off.
        list.getChildAt(1).performClick();
        assertFalse(hidden.isChecked());
        VideoFolderActivity again = launch();
        // Waits for Camera, another folder, so the list has loaded before Private's absence is
        // checked; the same check on an empty list would pass anyway.
        Host.waitFor(() -> Host.texts(again).contains("Camera"));
        assertFalse(Host.texts(again).contains("Private"));
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheStorePage() {
        AboutActivity about = open(AboutActivity.class, drawer(launch(), R.id.nav_about));
        assertTrue(Host.texts(about).contains("Version 1.0"));
        about.findViewById(R.id.about_rate).performClick();
        Intent store = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(AboutActivity.RATE_ON_GOOGLE_PLAY, store.getDataString());
    }

    @Test
    public void drawerSharesTheAppsStorePage() {
        Intent chooser = drawer(launch(), R.id.nav_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("https://play.google.com/store/apps/details?id=com.melvavel.android", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void drawerRateUsOpensTheStoreAndNeverPromptsAgain() {
        VideoFolderActivity activity = launch();
        // Rate us starts no activity itself, so drawer returns null; it shows a dialog instead.
        assertNull(drawer(activity, R.id.nav_rate_us));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getCustomView().findViewById(R.id.rate_us).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=com.melvavel.android", shadowOf(activity).getNextStartedActivity().getDataString());
        // The store page was opened and dont_show_again was set, so the automatic prompt stays
        // away.
        assertTrue(ratingPrefs().getBoolean("dont_show_again", false));
    }

    /** The automatic prompt: launches, actions, an hour since the first launch, the remote flag, not declined. */
    @Test
    public void launcherPromptsForARatingOnlyWhenTheGateAllows() {
        // 61 minutes ago: just past the one-hour gate.
        long hourAgo = System.currentTimeMillis() - 61 * 60 * 1000;
        // The launch below raises the launch count from 2 to 3, and the action count is already
        // 11, so this launch passes the gate.
        ratingPrefs().edit().putLong("first_launch_date", hourAgo).putInt("launch_count", 2).putInt("app_action_count", 11).commit();
        PreferenceUtil.getInstance(app).saveShouldRateUsDialog(true);
        VideoFolderActivity activity = launch();
        assertEquals(3, ratingPrefs().getInt("launch_count", 0));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // close: asked again later, after 3 more launches and 6 more actions
        dialog.getCustomView().findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
        // Close resets the counts to 0 launches and 5 actions. 3 more launches and 6 more actions
        // bring them back to 3 and 11, the first row's values below.
        assertEquals(0, ratingPrefs().getInt("launch_count", -1));
        assertEquals(5, ratingPrefs().getInt("app_action_count", -1));

        PreferenceUtil.getInstance(app).saveShouldRateUsDialog(true);
        // The first row meets every condition. Each later row breaks exactly one: 2 launches, 10
        // actions, 59 minutes, remote flag off, declined.
        Object[][] cases = {
                // first launch, launches, actions, remote flag, declined, shown
                {hourAgo, 3, 11, true, false, true},
                {hourAgo, 2, 11, true, false, false},
                {hourAgo, 3, 10, true, false, false},
                {System.currentTimeMillis() - 59 * 60 * 1000, 3, 11, true, false, false},
                {hourAgo, 3, 11, false, false, false},
                {hourAgo, 3, 11, true, true, false},
        };
        for (Object[] c : cases) {
            ratingPrefs().edit().putLong("first_launch_date", (Long) c[0]).putInt("launch_count", (Integer) c[1])
                    .putInt("app_action_count", (Integer) c[2]).putBoolean("dont_show_again", (Boolean) c[4]).commit();
            PreferenceUtil.getInstance(app).saveShouldRateUsDialog((Boolean) c[3]);
            Dialog before = ShadowDialog.getLatestDialog();
            // Calls the rating manager directly on the same activity, skipping a launch that would
            // raise the launch count.
            App.getInstance().factory().appRatingManager().showRatingDialog(activity);
            // A new latest dialog means a prompt was shown; the row is printed on failure.
            assertEquals(java.util.Arrays.toString(c), c[5], ShadowDialog.getLatestDialog() != before);
        }
    }
}
