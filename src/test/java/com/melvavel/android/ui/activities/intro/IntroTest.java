/*
 * Robolectric tests of the first-run intro. The folders screen starts AppIntroActivity for a
 * result, and the call-to-action button walks through four slides and finishes with RESULT_OK; a
 * later launch skips the intro. A second test checks that DataBindingUtil turns the intro slide
 * layouts into the portrait or landscape binding class. It also checks that the app's
 * DataBinderMapperImpl rejects an unknown layout and a missing or mismatched root tag. Slides are
 * reached through the fragment tags the pager gives them, and images through the drawable shadow's
 * resource id.
 */
package com.melvavel.android.ui.activities.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvavel.android.DataBinderMapperImpl;
import com.melvavel.android.R;
import com.melvavel.android.databinding.MiFragmentSimpleSlideBinding;
import com.melvavel.android.databinding.MiFragmentSimpleSlideBindingImpl;
import com.melvavel.android.databinding.MiFragmentSimpleSlideBindingLandImpl;
import com.melvavel.android.databinding.MiFragmentSimpleSlideScrollableBinding;
import com.melvavel.android.databinding.MiFragmentSimpleSlideScrollableBindingImpl;
import com.melvavel.android.databinding.MiFragmentSimpleSlideScrollableBindingLandImpl;
import com.melvavel.android.ui.activities.videos.VideoFolderActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Host.setUp(Host.SAMPLES);
    }

    private VideoFolderActivity launch() {
        Intent launcher = Host.launcher();
        return Robolectric.buildActivity(VideoFolderActivity.class, launcher).setup().get();
    }

    private static View page(AppIntroActivity intro, int position) {
        // FragmentPagerAdapter tags its fragments as android:switcher:<pager id>:<position>, so a
        // page can be found once the pager has created it.
        Fragment slide = intro.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mi_pager + ":" + position);
        return slide.getView();
    }

    private static int imageOf(View page, int id) {
        // getCreatedFromResId gives the resource the drawable was loaded from, so images are
        // compared by R.drawable id rather than by pixels.
        return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void firstRunShowsTheFourSlidesThenTheCallToActionFinishes() {
        VideoFolderActivity folders = launch();
        // The intro is started for a result, so it appears in the for-result queue. Peeking leaves
        // it there for the next line to take.
        assertTrue(Host.waitFor(() -> shadowOf(folders).peekNextStartedActivityForResult() != null));
        Intent intent = shadowOf(folders).getNextStartedActivityForResult().intent;
        AppIntroActivity intro = Robolectric.buildActivity(AppIntroActivity.class, intent).setup().get();
        Host.waitFor(() -> page(intro, 0) != null);

        assertEquals(Color.BLACK, intro.getWindow().getNavigationBarColor());
        Button cta = intro.findViewById(R.id.mi_button_cta);
        assertEquals(View.GONE, intro.findViewById(R.id.mi_button_next).getVisibility());
        assertEquals(View.GONE, intro.findViewById(R.id.mi_button_back).getVisibility());
        assertEquals(View.VISIBLE, cta.getVisibility());
        assertEquals("Continue", cta.getText().toString());
        // Slide 0 shows the menu_description string and the logo_splash image.
        assertEquals(app.getString(R.string.menu_description),
                ((TextView) page(intro, 0).findViewById(R.id.mi_description)).getText().toString());
        assertEquals(R.drawable.logo_splash, imageOf(page(intro, 0), R.id.mi_image));

        // Title and text of slides 1 to 3, in the order in which each call-to-action tap brings
        // them.
        String[][] slides = {
                {"Favorite Music", "Create your own favorite music playlist as per your mood"},
                {"Trending Videos", "Watch trending videos"},
                {"Subtitle Feature", "Use subtitle feature on videos for better experience"}};
        int[] images = {R.drawable.favourite, R.drawable.trending, R.drawable.subtitle};
        for (int i = 0; i < slides.length; i++) {
            cta.performClick();
            // i changes on each pass, so the lambda below captures position, a fresh
            // effectively-final copy.
            int position = i + 1;
            assertTrue(Host.waitFor(() -> page(intro, position) != null));
            View page = page(intro, position);
            assertEquals(slides[i][0], ((TextView) page.findViewById(R.id.fav_label)).getText().toString());
            assertEquals(slides[i][1], ((TextView) page.findViewById(R.id.tv_walk_through)).getText().toString());
            assertEquals(images[i], imageOf(page, R.id.iv_walk));
        }
        // After slide 3 the button reads Get started, and only this last tap finishes the
        // activity.
        assertEquals("Get started", cta.getText().toString());
        assertFalse(intro.isFinishing());
        cta.performClick();
        assertTrue(intro.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(intro).getResultCode());

        // offered once: the next start goes straight to the folders
        VideoFolderActivity again = launch();
        // Running the main looper on by one second lets any delayed start run before checking that
        // nothing was started for a result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(again).peekNextStartedActivityForResult());
    }

    /** The root mapper that DataBindingUtil loads reaches the app's mapper, which picks the binding by the root tag. */
    @Test
    public void slideLayoutsGetTheBindingOfTheirOrientation() {
        LayoutInflater inflater = LayoutInflater.from(app);
        FrameLayout parent = new FrameLayout(app);
        // attachToRoot is false, so parent only supplies layout params and the binding's root
        // stays detached.
        ViewDataBinding portrait = DataBindingUtil.inflate(inflater, R.layout.mi_fragment_simple_slide, parent, false);
        ViewDataBinding portraitScroll = DataBindingUtil.inflate(inflater, R.layout.mi_fragment_simple_slide_scrollable, parent, false);
        assertEquals(MiFragmentSimpleSlideBindingImpl.class, portrait.getClass());
        assertEquals(MiFragmentSimpleSlideScrollableBindingImpl.class, portraitScroll.getClass());
        assertEquals(R.id.mi_description, ((MiFragmentSimpleSlideBinding) portrait).miDescription.getId());

        // setQualifiers changes the configuration. The application is fetched again so the new
        // inflater resolves the land layouts.
        RuntimeEnvironment.setQualifiers("land");
        Application land = RuntimeEnvironment.getApplication();
        inflater = LayoutInflater.from(land);
        ViewDataBinding landscape = DataBindingUtil.inflate(inflater, R.layout.mi_fragment_simple_slide, parent, false);
        ViewDataBinding landscapeScroll = DataBindingUtil.inflate(inflater, R.layout.mi_fragment_simple_slide_scrollable, parent, false);
        assertEquals(MiFragmentSimpleSlideBindingLandImpl.class, landscape.getClass());
        assertEquals(MiFragmentSimpleSlideScrollableBindingLandImpl.class, landscapeScroll.getClass());
        assertEquals(R.id.mi_image, ((MiFragmentSimpleSlideScrollableBinding) landscapeScroll).miImage.getId());

        // a layout the mapper does not know, or a root without its tag
        assertNull(DataBindingUtil.inflate(inflater, R.layout.favourite_fragment, parent, false));
        View untagged = new View(land);
        try {
            // The component is null and the view carries no tag, so getDataBinder must throw some
            // RuntimeException.
            new DataBinderMapperImpl().getDataBinder(null, untagged, R.layout.mi_fragment_simple_slide);
            fail("no tag");
        } catch (RuntimeException expected) {
        }
        // The tag names the scrollable layout while the id asks for the plain one. Only
        // IllegalArgumentException counts here, not just any RuntimeException.
        untagged.setTag("layout/mi_fragment_simple_slide_scrollable_0");
        try {
            new DataBinderMapperImpl().getDataBinder(null, untagged, R.layout.mi_fragment_simple_slide);
            fail("tag of another layout");
        } catch (IllegalArgumentException expected) {
        }
    }
}
