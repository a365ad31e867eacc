/*
 * Walks the Learn tab from the launcher: VideoFolderActivity, then LearnMainActivity's four
 * category tiles, then LearnListingActivity's lessons, then the YouTube player. Each step clicks
 * and then builds the next activity from the intent the previous one queued, through next().
 * openCategory can write learnData into preferences between the launch and the tab selection, so
 * the listing reads that data instead of the default. The last test turns the tab's flag off and
 * checks that both the tab and the drawer item go.
 */
package com.melvavel.android.ui.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.melvavel.android.R;
import com.melvavel.android.ui.activities.videos.VideoFolderActivity;
import com.melvavel.android.ui.activities.youtube.trending.YouTubePlayerActivity;
import com.melvavel.android.util.PreferenceUtil;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import host.Host;

/**
 * The list helper counts laid-out children, so the screen is made tall enough to hold every tile
 * and lesson row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class LearnTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Host.setUp(Host.SAMPLES);
        // With the intro marked shown, the first activity started is the Learn screen, which
        // next() requires.
        PreferenceUtil.getInstance(app).setIntroShown();
    }

    private VideoFolderActivity launch() {
        Intent launcher = Host.launcher();
        return Robolectric.buildActivity(VideoFolderActivity.class, launcher).setup().get();
    }

    /** The activity that from started next, built from the intent it sent. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        assertTrue(Host.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static RecyclerView list(Activity activity, int id, int rows) {
        RecyclerView list = activity.findViewById(id);
        // Waits for exactly rows laid-out children, not for the adapter count.
        assertTrue(Host.waitFor(() -> list.getChildCount() == rows));
        return list;
    }

    /** Learn data saved after each start, as remote config saves what the server gives (null: the start's own). */
    private String learnData;

    private LearnListingActivity openCategory(int tile) {
        VideoFolderActivity folders = launch();
        // Written after the launch and before the tab is chosen, so the listing opened from this
        // start reads it.
        if (learnData != null) PreferenceUtil.getInstance(app).saveLearnData(learnData);
        ((BottomNavigationView) folders.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_learn_tab);
        LearnMainActivity learn = next(folders, LearnMainActivity.class);
        assertEquals("Learn English", learn.getTitle().toString());
        RecyclerView grid = list(learn, R.id.rv_learn_videos, 4);
        // Tile order is tense, idioms, has/have, modals: tile 1 opens idioms, 3 modals and 0
        // tense.
        int[] images = {R.drawable.learn_tense, R.drawable.daily_use_idioms, R.drawable.has_have_series, R.drawable.modals};
        for (int i = 0; i < images.length; i++) {
            assertEquals(images[i], shadowOf(((ImageView) grid.getChildAt(i)).getDrawable()).getCreatedFromResId());
        }
        grid.getChildAt(tile).performClick();
        return next(learn, LearnListingActivity.class);
    }

    @Test
    public void aCategoryFromTheLearnTabListsItsLessonsAndALessonPlays() {
        LearnListingActivity idioms = openCategory(1);
        assertEquals("Idoms", idioms.getTitle().toString());
        RecyclerView lessons = list(idioms, R.id.rv_listing_videos, 4);
        List<String> texts = Host.texts(idioms);
        // The slice runs from the title just before "Chapter: 1" to "Chapter: 4", so each lesson
        // shows its title and then its chapter number.
        assertEquals(Arrays.asList("Idioms Explained in Hindi", "Chapter: 1", "Idioms Explained in Hindi", "Chapter: 2",
                "SSC , IBPS  Idioms 2019 Explained in Hindi", "Chapter: 3",
                "Idioms in used in daily conversation explained in Hindi", "Chapter: 4"),
                texts.subList(texts.indexOf("Chapter: 1") - 1, texts.indexOf("Chapter: 4") + 1));

        lessons.getChildAt(2).performClick();
        YouTubePlayerActivity player = next(idioms, YouTubePlayerActivity.class);
        // Row 2 is chapter 3, and the player shows that lesson's video id.
        assertTrue(Host.waitFor(() -> Host.texts(player).contains("Playing\n0FAbO63IrUs")));
    }

    /** Lessons come from the stored learn data (as remote config saves it): the first category named exactly so. */
    @Test
    public void lessonsAreTheFirstCategoryOfTheStoredDataWithTheTileTitle() {
        // The lowercase "modals" is skipped because the match is case-sensitive, the first
        // "Modals" is listed, and the later duplicate is never read.
        learnData = "{\"categories\":["
                + "{\"categoryName\":\"modals\",\"data\":[{\"title\":\"Lower case\",\"youtube_url\":\"https://youtu.be/aaaaaaaaaaa\"}]},"
                + "{\"categoryName\":\"Modals\",\"data\":[{\"title\":\"Use of Should\",\"youtube_url\":\"https://youtu.be/bbbbbbbbbbb\"},"
                + "{\"title\":\"Use of Must\",\"youtube_url\":\"ccccccccccc\"}]},"
                + "{\"categoryName\":\"Modals\",\"data\":[{\"title\":\"Second copy\",\"youtube_url\":\"https://youtu.be/ddddddddddd\"}]}]}";
        LearnListingActivity modals = openCategory(3);
        RecyclerView lessons = list(modals, R.id.rv_listing_videos, 2);
        List<String> texts = Host.texts(modals);
        assertTrue(texts.containsAll(Arrays.asList("Use of Should", "Use of Must")));
        assertFalse(texts.contains("Lower case") || texts.contains("Second copy"));
        // an id given without a URL is played as it is
        lessons.getChildAt(1).performClick();
        YouTubePlayerActivity player = next(modals, YouTubePlayerActivity.class);
        // The raw id goes to the player unchanged as its VIDEO_FILE_NAME extra.
        assertEquals("ccccccccccc", player.getIntent().getStringExtra(YouTubePlayerActivity.VIDEO_FILE_NAME));

        // a category the data lacks lists nothing
        LearnListingActivity tense = openCategory(0);
        // Tense has no category in the stored data, so its adapter holds zero items.
        assertEquals(0, ((RecyclerView) tense.findViewById(R.id.rv_listing_videos)).getAdapter().getItemCount());
    }

    @Test
    public void theLearnTabAndDrawerItemGoWhenTheFlagIsOff() {
        VideoFolderActivity shown = launch();
        assertNotNull(((BottomNavigationView) shown.findViewById(R.id.bottom_navigation)).getMenu().findItem(R.id.nav_learn_tab));
        // The flag is read when the activity is created, so a second launch is needed to see it
        // off.
        PreferenceUtil.getInstance(app).setLearnTabVisbilty(false);
        VideoFolderActivity hidden = launch();
        assertNull(((BottomNavigationView) hidden.findViewById(R.id.bottom_navigation)).getMenu().findItem(R.id.nav_learn_tab));
        // The drawer loses its Learn item along with the bottom tab.
        assertNull(((NavigationView) hidden.findViewById(R.id.navigation_view)).getMenu().findItem(R.id.nav_learn));
    }
}
