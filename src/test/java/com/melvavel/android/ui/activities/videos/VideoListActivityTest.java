/*
 * Robolectric tests of the video list screen, together with the screen-driving helpers that the
 * other tests of this package import statically. start stops the screen started before, as the app
 * does when one screen opens another, and leaveApp stops the last one after each test. next builds
 * the screen that a given one asked for; row, click, menu, dialog and press find views by their
 * text and work them. played and shared read back what a screen handed to the player or to a share
 * chooser. setUp fixes the modification times of the four sample videos and rescans, so that the
 * "latest" order and the dates shown are known.
 */
package com.melvavel.android.ui.activities.videos;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.*;
import android.widget.*;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.melvavel.android.R;
import com.melvavel.android.util.PreferenceUtil;
import com.melvavel.android.util.Util;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import host.Host;
import host.MediaProvider;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class VideoListActivityTest {

    private static final long MAR_2024 = 1709640000000L; // 05 Mar 2024 12:00 UTC

    private Application app;
    /**
     * Media provider returned by Host.setUp; tests rescan storage with it or insert single files.
     */
    private MediaProvider media;
    private File storage;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        media = Host.setUp(Host.SAMPLES);
        storage = Environment.getExternalStorageDirectory();
        PreferenceUtil.getInstance(app).setIntroShown();
        // latest first: Ocean, Ocean_copy, Birthday, city_walk (March 2024)
        long now = System.currentTimeMillis();
        file("Movies/Ocean.mp4").setLastModified(now);
        file("Camera/Ocean_copy.mp4").setLastModified(now - 60000);
        file("Camera/Birthday.mp4").setLastModified(now - 120000);
        file("Movies/city_walk.mp4").setLastModified(MAR_2024);
        // Rescans so the media store reads the new modification times.
        media.scan(storage);
    }

    private File file(String path) { return new File(storage, path); }

    /** The screens in the foreground (started): as in the app, a screen that opens another stops. */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // The previous screen is removed and then paused and stopped. Since one is added after
        // each removal, the list never holds more than one controller.
        if (!started.isEmpty()) started.remove(started.size() - 1).pause().stop();
        try { // FileProvider keeps the roots it read in a static cache; each test has a new storage folder
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // A failing reflective lookup fails the test at once instead of surfacing as a checked
            // exception.
            throw new AssertionError(e);
        }
        // setup runs the full lifecycle up to resumed and visible, so the screen can be clicked as
        // soon as it is returned.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        started.add(screen);
        return screen.get();
    }

    @After
    public void leave() {
        leaveApp();
    }

    static void leaveApp() {
        // Pause before stop, in lifecycle order.
        for (ActivityController<?> screen : started) screen.pause().stop();
        started.clear();
    }

    static VideoFolderActivity folders(Application app) {
        Intent launcher = Host.launcher();
        VideoFolderActivity activity = start(VideoFolderActivity.class, launcher);
        // Returns only once the folder rows have loaded.
        assertTrue(Host.waitFor(() -> Host.texts(activity).contains("Movies")));
        return activity;
    }

    /** Builds the screen that the given one started last, and waits until it shows the text. */
    static <T extends Activity> T next(Activity from, String text) throws Exception {
        // getNextStartedActivity takes the intent off the queue, so the next call sees the screen
        // started after it.
        assertTrue(Host.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null));
        Intent intent = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        T activity = start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        // The expected text doubles as the failure message.
        assertTrue(text, Host.waitFor(() -> Host.texts(activity).contains(text)));
        return activity;
    }

    static VideoListActivity openFolder(VideoFolderActivity folders, String folder, String firstVideo) throws Exception {
        click(folders, folder);
        return next(folders, firstVideo);
    }

    static <T extends View> T find(View view, Class<T> type, String text) {
        // Depth-first and in child order; the first match wins. A null text matches any view of
        // the type. A text is only given with TextView types, because the match casts the view to
        // TextView.
        if (type.isInstance(view) && (text == null || text.equals(String.valueOf(((TextView) view).getText())))) return type.cast(view);
        // The ViewGroup check runs on every pass, so a leaf view ends the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) return found;
        }
        return null;
    }

    static View row(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), TextView.class, text);
        assertNotNull(text, view);
        while (!view.isClickable()) view = (View) view.getParent();
        return view;
    }

    static void click(Activity activity, String text) {
        row(activity, text).performClick();
        Host.waitFor(() -> true);
    }

    /** Opens the row's ⋮ menu and chooses the item: the popup lists the items in its own window. */
    @SuppressWarnings("unchecked")
    static void menu(Activity activity, String rowText, String item) throws Exception {
        // The icon is looked up inside the row, so the icon of another row is never clicked.
        row(activity, rowText).findViewById(R.id.iv_settings).performClick();
        Host.waitFor(() -> true);
        // The popup is a separate window outside the activity's decor view. WindowManagerGlobal's
        // mViews holds the root of every window, and the last one added is the popup just opened.
        Class<?> type = Class.forName("android.view.WindowManagerGlobal");
        Field views = type.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> windows = (List<View>) views.get(type.getMethod("getInstance").invoke(null));
        ListView list = find(windows.get(windows.size() - 1), ListView.class, null);
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            // There is no break, so if two items had the same title both would be clicked.
            if (item.equals(String.valueOf(((MenuItem) list.getAdapter().getItem(p)).getTitle()))) list.performItemClick(null, p, p);
        }
        Host.waitFor(() -> true);
    }

    static MaterialDialog dialog(String title) {
        // The title check makes a test fail as soon as a dialog other than the one expected is
        // showing.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, dialog.getTitleView().getText().toString());
        return dialog;
    }

    static void press(MaterialDialog dialog, DialogAction action) {
        dialog.getActionButton(action).performClick();
        Host.waitFor(() -> true);
    }

    /** Checks the player was started for result at the index; the names of the videos given to it (in a file). */
    static List<String> played(Activity from, int index) {
        // Takes the intent off the queue, so each call checks the next start for result.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(VideoPlayActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(VideoListActivity.REQUEST_CODE, started.requestCode);
        assertEquals(index, started.intent.getIntExtra(VideoListActivity.KEY_CURRENT_INDEX, -1));
        List<String> names = new ArrayList<>();
        // Names come in the order of the stored list, not only the one at the index.
        for (VideoTemplate video : new Gson().fromJson(Util.getVideoFileList(from), VideoTemplate[].class)) names.add(video.videoName);
        return names;
    }

    /** The length of the file shared through the FileProvider, read as the receiving app would. */
    static long shared(Activity from) throws Exception {
        Intent chooser;
        // Skips the other screens started before, until the share chooser.
        do chooser = shadowOf(from).getNextStartedActivity(); while (!Intent.ACTION_CHOOSER.equals(chooser.getAction()));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Only the app's own FileProvider authority is accepted.
        assertEquals("com.melvavel.android.fileprovider", uri.getAuthority());
        // left open: Robolectric's close of a provider's stream needs java.io opened to it
        InputStream in = from.getContentResolver().openInputStream(uri);
        long length = 0;
        while (in.read() >= 0) length++;
        return length;
    }

    static List<String> titles(Activity activity) {
        List<String> titles = new ArrayList<>();
        // Only texts ending in .mp4 are kept, in screen order.
        for (String text : Host.texts(activity)) if (text.endsWith(".mp4")) titles.add(text);
        return titles;
    }

    private static void toolbarItem(Activity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        Host.waitFor(() -> true);
    }

    private static void select(Activity activity, String rowText, int actionModeItem) {
        // The long click starts selection mode. The action bar item is then looked up from the
        // decor view, where that bar is shown.
        row(activity, rowText).performLongClick();
        Host.waitFor(() -> true);
        activity.getWindow().getDecorView().findViewById(actionModeItem).performClick();
        Host.waitFor(() -> true);
    }

    private SearchView search(VideoListActivity list, String text) {
        MenuItem search = ((Toolbar) list.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        // Expanded first so the action view is set up. setQuery with false filters as if typed,
        // without submitting.
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery(text, false);
        Host.waitFor(() -> true);
        return (SearchView) search.getActionView();
    }

    @Test
    public void folderListShowsRowDetailsAndSortsAndSearches() throws Exception {
        // Exit time one hour back: videos changed since then are marked NEW.
        PreferenceUtil.getInstance(app).saveAppExitTime(System.currentTimeMillis() - 3600000);
        VideoListActivity list = openFolder(folders(app), "Movies", "Ocean.mp4");
        List<String> texts = Host.texts(list);
        assertEquals("Movies", texts.get(0));
        int ocean = texts.indexOf("Ocean.mp4");
        // Screen order within a row: duration, name, size, then NEW.
        assertEquals(Arrays.asList("0:04", "Ocean.mp4", "18 KB", "NEW"), texts.subList(ocean - 1, ocean + 3));
        // Width, then height.
        assertEquals("320 X 240", texts.get(ocean + 4));
        // city_walk is older than the exit time, so its row shows its date in place of NEW.
        assertEquals(Arrays.asList("0:06", "city_walk.mp4", "24 KB", "05 Mar 2024", "320 X 180"), texts.subList(ocean + 5, ocean + 10));
        toolbarItem(list, R.id.menu_item_name);
        // "city_walk" before "Ocean": with plain character codes 'O' (79) would sort before 'c'
        // (99), so the name sort ignores case.
        assertEquals(Arrays.asList("city_walk.mp4", "Ocean.mp4"), titles(list));
        toolbarItem(list, R.id.menu_item_latest);
        assertEquals(Arrays.asList("Ocean.mp4", "city_walk.mp4"), titles(list));
        toolbarItem(list, R.id.menu_item_size);
        // Size sort puts city_walk (24 KB) before Ocean (18 KB), so larger comes first.
        assertEquals(Arrays.asList("city_walk.mp4", "Ocean.mp4"), titles(list));
        SearchView searchView = search(list, "OCE");
        // Upper-case "OCE" still matches Ocean, so the search ignores case.
        assertEquals(Arrays.asList("Ocean.mp4"), titles(list));
        search(list, "ci");
        assertEquals(2, titles(list).size());
        search(list, "walk");
        searchView.findViewById(R.id.search_close_btn).performClick();
        Host.waitFor(() -> true);
        // Closing the search brings back both rows, Ocean first.
        assertEquals(Arrays.asList("Ocean.mp4", "city_walk.mp4"), titles(list));
    }

    @Test
    public void allVideosAfterASearchActOnTheRowsShown() throws Exception {
        VideoFolderActivity folders = folders(app);
        ((BottomNavigationView) folders.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_all_videos_tab);
        VideoListActivity list = next(folders, "My Videos");
        assertTrue(Host.waitFor(() -> titles(list).size() == 4));
        // All four videos show, latest first, as the times in setUp make them.
        assertEquals(Arrays.asList("Ocean.mp4", "Ocean_copy.mp4", "Birthday.mp4", "city_walk.mp4"), titles(list));
        search(list, "walk");
        select(list, "city_walk.mp4", R.id.id_delete);
        press(dialog("Delete Video!"), DialogAction.POSITIVE);
        assertFalse(file("Movies/city_walk.mp4").exists());
        assertTrue(file("Movies/Ocean.mp4").exists());
        // Deleting from a searched list empties the shown rows, and the unmatched Ocean file is
        // left alone.
        assertEquals(Arrays.asList(), titles(list));
    }

    @Test
    public void multiSelectPlaysAndDeletesTheSelected() throws Exception {
        VideoListActivity list = openFolder(folders(app), "Movies", "Ocean.mp4");
        row(list, "Ocean.mp4").performLongClick();
        click(list, "city_walk.mp4");
        // The selection count shows "2" after the long press on Ocean and the click on city_walk.
        assertTrue(Host.texts(list).contains("2"));
        list.findViewById(R.id.action_new_playlist).performClick();
        // The new playlist plays both selected videos, starting at index 0.
        assertEquals(Arrays.asList("Ocean.mp4", "city_walk.mp4"), played(list, 0));
        select(list, "Ocean.mp4", R.id.id_delete);
        press(dialog("Delete Video!"), DialogAction.POSITIVE);
        assertEquals("File deleted successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(file("Movies/Ocean.mp4").exists());
        assertEquals(Arrays.asList("city_walk.mp4"), titles(list));
    }

    @Test
    public void rowMenuRenamesSharesAndDeletes() throws Exception {
        VideoListActivity list = openFolder(folders(app), "Movies", "Ocean.mp4");
        menu(list, "city_walk.mp4", "Rename");
        press(dialog("Rename Video"), DialogAction.NEGATIVE);
        // a row whose rename was started before still deletes
        menu(list, "city_walk.mp4", "Delete");
        press(dialog("Delete Video!"), DialogAction.NEGATIVE);
        // a delete dismissed with back is not carried into the next one
        menu(list, "Ocean.mp4", "Delete");
        dialog("Delete Video!").cancel();
        menu(list, "city_walk.mp4", "Rename");
        MaterialDialog rename = dialog("Rename Video");
        EditText name = rename.getCustomView().findViewById(R.id.ed_rename);
        // The rename box holds the name without its extension.
        assertEquals("city_walk", name.getText().toString());
        name.setText("walk");
        press(rename, DialogAction.POSITIVE);
        // The extension is kept on the new name.
        assertTrue(file("Movies/walk.mp4").isFile());
        assertFalse(file("Movies/city_walk.mp4").exists());
        assertTrue(Host.waitFor(() -> titles(list).equals(Arrays.asList("Ocean.mp4", "walk.mp4"))));
        menu(list, "walk.mp4", "Share");
        assertEquals(file("Movies/walk.mp4").length(), shared(list));
        menu(list, "walk.mp4", "Delete");
        press(dialog("Delete Video!"), DialogAction.POSITIVE);
        assertFalse(file("Movies/walk.mp4").exists());
        assertTrue(file("Movies/Ocean.mp4").exists());
        assertEquals(Arrays.asList("Ocean.mp4"), titles(list));
    }

    /** The filter screen over two duplicate groups: Ocean and its copy, Birthday and a copy. */
    private VideoListActivity filterScreen() throws Exception {
        // Copies Birthday into Movies and registers the copy with the media store. That makes two
        // duplicate groups, each listed as one row, while city_walk has no copy and is not listed.
        Files.copy(file("Camera/Birthday.mp4").toPath(), file("Movies/Birthday2.mp4").toPath());
        media.insertFile(file("Movies/Birthday2.mp4"));
        VideoFolderActivity folders = folders(app);
        click(folders, "Filter Duplicate Videos");
        VideoListActivity list = next(folders, "Filter Videos");
        assertTrue(Host.waitFor(() -> titles(list).size() == 2));
        return list;
    }

    private static void deleteDuplicates(boolean keepOne) {
        View dialog = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        // Keep one is checked from the start; unchecking it deletes every copy in the group.
        assertTrue(((CheckBox) dialog.findViewById(R.id.cb_filter)).isChecked());
        if (!keepOne) dialog.findViewById(R.id.cb_filter).performClick();
        dialog.findViewById(R.id.delete_btn).performClick();
        Host.waitFor(() -> true);
    }

    @Test
    public void filterDuplicatesDeletesTheCopiesKeepingOneOrNone() throws Exception {
        VideoListActivity list = filterScreen();
        // Which member of a group stands for it is not fixed, so each is found by its prefix.
        String ocean = titles(list).stream().filter(t -> t.startsWith("Ocean")).findFirst().get();
        String birthday = titles(list).stream().filter(t -> t.startsWith("Birthday")).findFirst().get();
        assertEquals("2", ((TextView) row(list, ocean).findViewById(R.id.tv_frequency)).getText().toString());
        menu(list, ocean, "Delete");
        deleteDuplicates(true);
        // Exactly one of the Ocean pair survives.
        assertTrue(file("Movies/Ocean.mp4").exists() ^ file("Camera/Ocean_copy.mp4").exists());
        menu(list, birthday, "Delete");
        deleteDuplicates(false);
        assertFalse(file("Camera/Birthday.mp4").exists());
        assertFalse(file("Movies/Birthday2.mp4").exists());
        assertTrue(file("Movies/city_walk.mp4").exists());
    }

    @Test
    public void filterDeleteAfterAReloadSparesVideosNoLongerDuplicated() throws Exception {
        VideoListActivity list = filterScreen();
        // another app deletes the second Birthday: the list reloads with the Ocean copies only
        app.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?",
                new String[]{file("Movies/Birthday2.mp4").getPath()});
        assertTrue(Host.waitFor(() -> titles(list).size() == 1));
        select(list, titles(list).get(0), R.id.id_delete);
        deleteDuplicates(false);
        // Both Ocean copies are gone while Birthday, no longer a duplicate after the reload,
        // stays.
        assertFalse(file("Movies/Ocean.mp4").exists());
        assertFalse(file("Camera/Ocean_copy.mp4").exists());
        assertTrue(file("Camera/Birthday.mp4").exists());
    }

    @Test
    public void hiddenFolderListIsReadFromDiskAndSortsBySize() throws Exception {
        file("Private/secret.mp4").setLastModified(MAR_2024);
        // The copy is 24 KB against the 9 KB of secret.mp4, which sets up the size sort below.
        Files.copy(file("Movies/city_walk.mp4").toPath(), file("Private/walk.mp4").toPath()); // 24 KB
        file("Private/walk.mp4").setLastModified(MAR_2024);
        Host.registerMetadata(file("Private"));
        PreferenceUtil.getInstance(app).saveAppExitTime(MAR_2024 - 3600000);
        VideoListActivity list = openFolder(folders(app), "Private", "secret.mp4");
        List<String> texts = Host.texts(list);
        int secret = texts.indexOf("secret.mp4");
        // not "new", and height first
        assertEquals(Arrays.asList("0:02", "secret.mp4", "9 KB", "05 Mar 2024", "120 X 160"), texts.subList(secret - 1, secret + 4));
        toolbarItem(list, R.id.menu_item_name);
        // Name sort: "secret" before "walk".
        assertEquals(Arrays.asList("secret.mp4", "walk.mp4"), titles(list));
        toolbarItem(list, R.id.menu_item_size);
        // Size sort: walk (24 KB) before secret (9 KB), larger first, as in the media-store list.
        assertEquals(Arrays.asList("walk.mp4", "secret.mp4"), titles(list));
        menu(list, "secret.mp4", "Delete");
        press(dialog("Delete Video!"), DialogAction.POSITIVE);
        assertFalse(file("Private/secret.mp4").exists());
        // Deleting from the hidden folder removes the file on disk and its row.
        assertEquals(Arrays.asList("walk.mp4"), titles(list));
    }
}
