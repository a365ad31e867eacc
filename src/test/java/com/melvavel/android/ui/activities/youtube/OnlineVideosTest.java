/*
 * Drives the Online tab end to end under Robolectric, reached the way a user gets there: the
 * launcher's VideoFolderActivity, then its bottom navigation. Activities are never started for
 * real: each click only queues an intent on the application shadow, and the test pops it with
 * started() and builds the activity itself, so a click must always come before the matching
 * started() call. setUp runs before every test and gives each one local servers, the tab turned on
 * and a fresh FirebaseMessaging instance. openOnlineTab, type, submit, searched and openDetails
 * build on each other, and each waits on visible texts before the test asserts anything.
 */
package com.melvavel.android.ui.activities.youtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.firebase.messaging.FirebaseMessaging;
import com.melvavel.android.R;
import com.melvavel.android.ui.activities.videos.VideoFolderActivity;
import com.melvavel.android.ui.activities.youtube.search.YoutubeApiService;
import com.melvavel.android.ui.activities.youtube.search.YoutubeApiServiceManager;
import com.melvavel.android.ui.activities.youtube.search.YoutubeSearchActivity;
import com.melvavel.android.ui.activities.youtube.trending.YouTubePlayerActivity;
import com.melvavel.android.ui.activities.youtube.videodetails.YoutubeMiniPlayerService;
import com.melvavel.android.ui.activities.youtube.videodetails.YoutubeVideoDetailsActivity;
import com.melvavel.android.util.PreferenceUtil;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import host.Host;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import servers.LocalServers;

/** The Online tab (jobs 26-30) against the local servers, as a user reaches it from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class OnlineVideosTest {

    /**
     * Video id of the first trending row; the share URL, the player's "Playing" text and the
     * full-screen intent extra are all compared against it.
     */
    private static final String CORAL = "bT7wN2cVx8E";
    /**
     * Its shadow records every activity started in the test, which started() reads and consumes.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        LocalServers.start();
        Host.setUp(Host.SAMPLES);
        // as remote config does when it turns the tab on
        PreferenceUtil.getInstance(app).setOnlineTabVisbilty(true);
        // the messaging stand-in is one per sandbox: forget topics of earlier tests
        Field instance = FirebaseMessaging.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The null receiver works because the field is static; the player test needs the topic set
        // to start empty, so the "Youtube" topic shows only from the third play on.
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        Host.waitFor(() -> true); // ButterKnife's debouncer re-enables clicks (JVM-wide) on the looper
    }

    /** The next activity started with this class or action; others (the intro of the first run) are passed over. */
    private Intent started(String classOrAction) {
        Intent next;
        // Pops started intents until one matches. Intents with a component are compared by class
        // name, and those without one, such as the share chooser, by action. A non-matching intent
        // is dropped, and if nothing more is queued the waiting assert fails with classOrAction as
        // its message.
        do {
            assertTrue(classOrAction, Host.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
            next = shadowOf(app).getNextStartedActivity();
        } while (!classOrAction.equals(next.getComponent() != null ? next.getComponent().getClassName() : next.getAction()));
        return next;
    }

    /** Launcher, then the bottom tab "Trending"; waits for the first trending page. */
    private YoutubeSearchActivity openOnlineTab() {
        Intent launcher = Host.launcher();
        // setup() takes the launcher activity through create, start and resume; selecting the
        // trending item then only queues the search activity's intent.
        VideoFolderActivity folders = Robolectric.buildActivity(VideoFolderActivity.class, launcher).setup().get();
        ((BottomNavigationView) folders.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_trending_tab);
        Intent next = started(YoutubeSearchActivity.class.getName());
        YoutubeSearchActivity activity = Robolectric.buildActivity(YoutubeSearchActivity.class, next).setup().get();
        // 19 is the size of the first trending page the local server returns; the load footer
        // later makes 20 and the second page 28.
        assertTrue(Host.waitFor(() -> results(activity).getAdapter().getItemCount() == 19));
        return activity;
    }

    private static RecyclerView results(android.app.Activity activity) {
        return activity.findViewById(R.id.search_results_recycler_view);
    }

    private static RecyclerView suggestions(YoutubeSearchActivity activity) {
        return activity.findViewById(R.id.rv_search_suggestions);
    }

    /** FAB, then the keyword typed and its suggestions come (no keyword: the history shows). */
    private static EditText type(YoutubeSearchActivity activity, String keyword) {
        // The FAB opens the search box; with a null keyword the method returns right away, so the
        // caller sees the history list instead of suggestions.
        click(activity.findViewById(R.id.fab_search_youtube));
        EditText box = activity.findViewById(R.id.searchTextView);
        if (keyword == null) return box;
        box.setText(keyword);
        // Needs a text that starts with the keyword plus a space, so a suggestion such as "coral
        // reef" counts but the box's own text "coral" never does.
        assertTrue(Host.waitFor(() -> Host.texts(activity).stream().anyMatch(text -> text.startsWith(keyword + " "))));
        return box;
    }

    /**
     * Collects TextView texts depth first, in child order. It is used for mini player popups,
     * which sit in the window manager outside any activity. The loop condition re-checks
     * instanceof on every pass, so a plain View adds only its own text, if any.
     */
    private static List<String> texts(View view) {
        List<String> texts = new java.util.ArrayList<>();
        if (view instanceof android.widget.TextView) texts.add(((android.widget.TextView) view).getText().toString());
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** Submits; waits until the results show firstTitle and the closed box's "" suggestions have come. */
    private static void submit(YoutubeSearchActivity activity, EditText box, String firstTitle) {
        // The action id the keyboard's search key sends, so the activity's editor listener runs as
        // if the user pressed it.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        searched(activity, firstTitle);
    }

    private static void searched(YoutubeSearchActivity activity, String firstTitle) {
        // All three must hold together: spinner gone, suggestions list empty (box closed), and
        // firstTitle at index 2, right after the toolbar title and the first row's duration
        // (compare "Online Videos", "12:41", title). On timeout the message is the screen's texts.
        assertTrue(Host.texts(activity).toString(), Host.waitFor(() -> activity.findViewById(R.id.loading_progress_bar).getVisibility() == View.GONE
                && suggestions(activity).getAdapter().getItemCount() == 0 && Host.texts(activity).indexOf(firstTitle) == 2));
    }

    private static void click(View view) {
        Host.waitFor(() -> true); // lets ButterKnife's debouncer take the next click
        view.performClick();
    }

    private YoutubeVideoDetailsActivity openDetails(android.app.Activity from, int row) {
        // findViewHolderForAdapterPosition gives null for rows not laid out, so callers only open
        // rows near the top.
        click(results(from).findViewHolderForAdapterPosition(row).itemView);
        Intent intent = started(YoutubeVideoDetailsActivity.class.getName());
        YoutubeVideoDetailsActivity details = Robolectric.buildActivity(YoutubeVideoDetailsActivity.class, intent).setup().get();
        // from may be the search or a details activity, since both lay out a list with this id;
        // the wait is for the related videos to arrive.
        assertTrue(Host.waitFor(() -> results(details).getAdapter().getItemCount() > 0));
        return details;
    }

    @Test
    public void trendingListsThePopularVideosAndPagesWithAFooterUntilTheLastPage() {
        YoutubeSearchActivity activity = openOnlineTab();
        List<String> texts = Host.texts(activity);
        // Index 0 is the toolbar title, then the first row's duration, title and channel.
        assertEquals(Arrays.asList("Online Videos", "12:41", "Coral Reef Life in 4K", "Blue Planet Films"), texts.subList(0, 4));
        // The age depends on today's date, so only its form is checked.
        assertTrue(texts.get(4), texts.get(4).matches("1\\.9B views \\| \\d+ days ago"));
        assertEquals(View.GONE, activity.findViewById(R.id.loading_progress_bar).getVisibility());
        RecyclerView list = results(activity);
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        // Scrolling past the end asks for the next page and adds a loading footer as item 20.
        list.scrollBy(0, 100000);
        assertEquals(20, adapter.getItemCount());
        // Creating a holder for the view type at position 19 shows that this type inflates the
        // footer layout with its progress bar.
        RecyclerView.ViewHolder footer = adapter.createViewHolder(list, adapter.getItemViewType(19));
        assertTrue(footer.itemView.findViewById(R.id.progress_bar) instanceof ProgressBar);
        // the second and last page: 12 more, 3 of them not embeddable
        assertTrue(Host.waitFor(() -> adapter.getItemCount() == 28));
        // At the last page, scrolling to the end adds no footer and asks for nothing: 19 + 12 - 3
        // = 28 stays.
        list.scrollBy(0, 100000);
        assertEquals(28, adapter.getItemCount());
    }

    @Test
    public void searchSuggestsWhileTypingSubmitsAndBackClosesThenReturnsToTrendingThenWarns() {
        YoutubeSearchActivity activity = openOnlineTab();
        EditText box = type(activity, "coral");
        // While the box is open, the toolbar and the results container are hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_search_results).getVisibility());
        // Suggestions are keywords only, so the result title must not show before submitting.
        assertFalse(Host.texts(activity).contains("Coral Reef Life in 4K"));
        submit(activity, box, "Coral Reef Life in 4K");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
        // The local server answers "coral" with exactly one result.
        assertEquals(1, results(activity).getAdapter().getItemCount());

        type(activity, null);
        // The first back press only closes the reopened box; the one search result stays.
        activity.onBackPressed();
        assertEquals(View.GONE, suggestions(activity).getVisibility());
        assertEquals(1, results(activity).getAdapter().getItemCount());
        // The second back press drops the search and reloads trending, so the count returns to 19.
        activity.onBackPressed();
        assertTrue(Host.waitFor(() -> results(activity).getAdapter().getItemCount() == 19));
        activity.onBackPressed();
        // The third back press only warns with a toast; the activity keeps running.
        assertEquals("press again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void historyKeepsEachKeywordOnceInOrderAndDeletesOne() {
        YoutubeSearchActivity activity = openOnlineTab();
        submit(activity, type(activity, "ocean"), "Ocean Waves at Sunrise - 1 Hour of Calm");
        submit(activity, type(activity, "pizza"), "Homemade Pizza Dough Recipe");
        type(activity, null);
        // History lists keywords in the order first searched; "Folders" is the next text on screen
        // after the two rows.
        assertTrue(Host.waitFor(() -> Host.texts(activity).subList(0, 3).equals(Arrays.asList("ocean", "pizza", "Folders"))));
        View ocean = suggestions(activity).findViewHolderForAdapterPosition(0).itemView;
        // The clock icon marks a row as history rather than a live suggestion.
        assertEquals(View.VISIBLE, ocean.findViewById(R.id.iv_history).getVisibility());
        click(ocean); // searched again: not saved twice
        searched(activity, "Ocean Waves at Sunrise - 1 Hour of Calm");
        type(activity, null);
        // Searching "ocean" again neither duplicates nor reorders the history.
        assertTrue(Host.waitFor(() -> Host.texts(activity).subList(0, 3).equals(Arrays.asList("ocean", "pizza", "Folders"))));
        suggestions(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_clear_history).performClick();
        // The clear icon removes the keyword from stored preferences at once; the list on screen
        // updates after that.
        assertEquals(Arrays.asList("pizza"), PreferenceUtil.getInstance(app).getYoutubeSearchSuggestions());
        assertTrue(Host.waitFor(() -> Host.texts(activity).indexOf("pizza") == 0 && !Host.texts(activity).contains("ocean")));
    }

    @Test
    public void aFailedSearchHidesTheSpinnerAndSavesNothing() throws Exception {
        YoutubeSearchActivity activity = openOnlineTab();
        // The manager is a singleton whose service field is swapped through reflection, so every
        // call made by the activity goes to the dead port.
        Field service = YoutubeApiServiceManager.class.getDeclaredField("youtubeApiService");
        service.setAccessible(true);
        Object live = service.get(YoutubeApiServiceManager.getInstance());
        // nothing listens on port 9: the request fails
        service.set(YoutubeApiServiceManager.getInstance(), new Retrofit.Builder().baseUrl("https://127.0.0.1:9/")
                .addConverterFactory(GsonConverterFactory.create()).build().create(YoutubeApiService.class));
        try {
            type(activity, "ocean").onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            assertTrue(Host.waitFor(() -> "Something went wrong please check your connection settings".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            // Restored in finally, so the singleton is never left pointing at the dead port even
            // when the wait fails.
            service.set(YoutubeApiServiceManager.getInstance(), live);
        }
        assertEquals(View.GONE, activity.findViewById(R.id.loading_progress_bar).getVisibility());
        // A failed search keeps the trending rows that were there.
        assertEquals(19, results(activity).getAdapter().getItemCount());
        // Only keywords whose search succeeded are written to history.
        assertTrue(PreferenceUtil.getInstance(app).getYoutubeSearchSuggestions().isEmpty());
    }

    @Test
    public void anErrorStatusIsToldAsAFailure() throws Exception {
        // Calls the manager directly, without any activity, so only its listener callbacks are
        // checked.
        Field service = YoutubeApiServiceManager.class.getDeclaredField("youtubeApiService");
        service.setAccessible(true);
        YoutubeApiServiceManager manager = YoutubeApiServiceManager.getInstance();
        Object live = service.get(manager);
        List<String> told = new ArrayList<>();
        YoutubeApiService.YoutubeSearchResultListener listener = new YoutubeApiService.YoutubeSearchResultListener() {
            @Override public void onResult(List<com.melvavel.android.ui.activities.youtube.search.models.YoutubeSearchItem> items, String token) { told.add("result"); }
            @Override public void onFailure(Throwable t) { told.add(t.getMessage()); }
        };
        // the API answers 403 (quota exceeded) to every request, then only to the details request after a search
        for (String failing : new String[]{"/youtube/v3/", "/youtube/v3/videos"}) {
            // Requests outside the prefix go on unchanged; matching ones are answered here with a
            // 403 and an empty JSON body, without leaving the client.
            OkHttpClient quota = new OkHttpClient.Builder().addInterceptor(chain -> !chain.request().url().encodedPath().startsWith(failing)
                    ? chain.proceed(chain.request()) : new okhttp3.Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                    .code(403).message("Forbidden").body(ResponseBody.create(null, "{}")).build()).build();
            service.set(manager, new Retrofit.Builder().baseUrl("https://www.googleapis.com/").client(quota)
                    .addConverterFactory(GsonConverterFactory.create()).build().create(YoutubeApiService.class));
            try {
                // Cleared for each pass, so the count of three covers only that pass's calls.
                told.clear();
                manager.searchByKeyword("ocean", listener);
                manager.searchVideosRelatedTo(CORAL, listener);
                manager.searchTrendingVideos("US", listener);
                // Each of the three calls must report exactly once; onResult would add "result"
                // instead.
                assertTrue(Host.waitFor(() -> told.size() == 3));
                // The status code and reason phrase reach onFailure as its message, for keyword,
                // related and trending alike.
                assertEquals(Arrays.asList("HTTP 403 Forbidden", "HTTP 403 Forbidden", "HTTP 403 Forbidden"), told);
            } finally {
                service.set(manager, live);
            }
        }
    }

    @Test
    public void detailsShowTheVideoItsRelatedVideosAndShareIt() {
        // Row 0 of the first trending page is the CORAL video.
        YoutubeVideoDetailsActivity details = openDetails(openOnlineTab(), 0);
        List<String> texts = Host.texts(details);
        assertEquals(Arrays.asList("12:41", "Coral Reef Life in 4K"), texts.subList(0, 2));
        // The related list below the header never repeats the video itself.
        assertFalse(texts.subList(2, texts.size()).contains("Coral Reef Life in 4K"));
        // The thumbnail loads asynchronously, hence the wait for a drawable.
        assertTrue(Host.waitFor(() -> ((ImageView) details.findViewById(R.id.iv_youtube_video)).getDrawable() != null));
        assertEquals(View.GONE, details.findViewById(R.id.loading_progress_bar).getVisibility());

        click(details.findViewById(R.id.ll_share_video));
        // Advances the main looper clock by 200 ms, so that any share work posted with a delay
        // runs before started() looks for the chooser.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The chooser has no component, so started() matches it by action.
        Intent chooser = started(Intent.ACTION_CHOOSER);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.youtube.com/watch?v=" + CORAL, share.getStringExtra(Intent.EXTRA_TEXT));

        // Opening a related row from the details screen leads to another details screen, whose
        // title must be one of the first screen's related rows (index above the header's two
        // texts).
        String first = Host.texts(openDetails(details, 0)).get(1);
        assertTrue(first, texts.indexOf(first) > 1);
    }

    @Test
    public void fullScreenPlayerPlaysTheVideoCountsPlaysAndSubscribesAfterTheThird() {
        YoutubeVideoDetailsActivity details = openDetails(openOnlineTab(), 0);
        // Tapping the video area queues the full-screen player with the video's intent.
        click(details.findViewById(R.id.rl_video_view));
        Intent play = started(YouTubePlayerActivity.class.getName());
        ActivityController<YouTubePlayerActivity> controller = null;
        // Builds the player four times from the same intent; each build counts one play in the
        // "youtube_pref" preferences.
        for (int plays = 1; plays <= 4; plays++) {
            controller = Robolectric.buildActivity(YouTubePlayerActivity.class, play).setup();
            YouTubePlayerActivity player = controller.get();
            assertTrue(Host.waitFor(() -> Host.texts(player).contains("Playing\n" + CORAL)));
            assertEquals(plays, app.getSharedPreferences("youtube_pref", 0).getInt("video_play_count", 0));
            // Plays 1 and 2 leave the "Youtube" topic unsubscribed; plays 3 and 4 find it
            // subscribed.
            assertEquals(plays >= 3, FirebaseMessaging.getInstance().getSubscribedTopics().contains("Youtube"));
        }
        // The subscription is reported once, at the third play, not again at the fourth.
        assertEquals(1, ShadowLog.getLogsForTag("ConversionReporter").stream().filter(log -> log.msg.endsWith("auto_subscribe")).count());
        // paused, then turned: it stays paused
        controller.get().findViewById(R.id.youtube_fragment).performClick();
        // recreate() runs a configuration change; the pause set by the click above must survive
        // it.
        YouTubePlayerActivity turned = controller.recreate().get();
        assertTrue(Host.texts(turned).toString(), Host.waitFor(() -> Host.texts(turned).contains("Paused\n" + CORAL)));
    }

    @Test
    public void miniPlayerFloatsTheVideoDragsWithinTheScreenAndGoesFullScreen() {
        YoutubeVideoDetailsActivity details = openDetails(openOnlineTab(), 0);
        // The shadow grants the overlay permission the popup needs.
        ShadowSettings.setCanDrawOverlays(true);
        click(details.findViewById(R.id.ll_popup_video));
        // Choosing the popup finishes the details screen and starts the mini player service.
        assertTrue(details.isFinishing());
        ServiceController<YoutubeMiniPlayerService> controller =
                Robolectric.buildService(YoutubeMiniPlayerService.class, shadowOf(details).getNextStartedService()).create().startCommand(0, 1);
        WindowManager windows = (WindowManager) app.getSystemService(app.WINDOW_SERVICE);
        ShadowWindowManagerImpl shadowWindows = Shadow.extract(windows);
        // The last view added to the window manager is the popup.
        View first = shadowWindows.getViews().get(shadowWindows.getViews().size() - 1);
        assertTrue(Host.waitFor(() -> texts(first).contains("Playing\n" + CORAL)));
        // started again, as from another video's details: the popup is replaced, not added to
        int shown = shadowWindows.getViews().size();
        // A second start with id 2 acts like a start from another video's details screen.
        controller.startCommand(0, 2);
        List<View> views = shadowWindows.getViews();
        assertEquals(shown, views.size());
        // The old popup is either detached or no longer playing.
        assertFalse(views.contains(first) || texts(first).contains("Playing\n" + CORAL));
        View popup = views.get(views.size() - 1);
        View player = popup.findViewById(R.id.player);
        assertTrue(Host.waitFor(() -> texts(popup).contains("Playing\n" + CORAL)));
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) popup.getLayoutParams();
        popup.findViewById(R.id.fl_controller).performClick(); // the first tap pauses
        assertTrue(texts(popup).contains("Paused\n" + CORAL));

        long now = SystemClock.uptimeMillis();
        // A press at (100, 100), then a move to y 5000, far past the screen's bottom edge.
        player.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        player.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 5000, 0));
        Point screen = new Point();
        windows.getDefaultDisplay().getSize(screen);
        // The window's y is clamped to the screen height minus twice the popup height; for a 1920
        // px screen and a 300 px popup it ends at 1320.
        assertEquals(screen.y - 2 * params.height, params.y);

        popup.findViewById(R.id.iv_full_screen).performClick();
        // Full screen hands the same video id to the player activity.
        Intent full = started(YouTubePlayerActivity.class.getName());
        assertEquals(CORAL, full.getStringExtra(YouTubePlayerActivity.VIDEO_FILE_NAME));
        // The service stops itself once it has handed playback over.
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        assertFalse(texts(popup).contains("Paused\n" + CORAL));
        controller.destroy();
        // Destroying the service clears the static player service reference.
        assertNull(YoutubeMiniPlayerService.getPlayerService());
    }
}
