/*
 * Hosts an onboarding pager whose pages come from a list of Slide objects, and callers add slides
 * with addSlide once onCreate has run. Every change to the list, the current page or the button
 * settings ends in updateSlide. It recomputes which buttons show and the call-to-action label,
 * then recolours the frame, the status bar and the call-to-action button from the current slide.
 * nextSlide drives both forward buttons and finishes the activity with RESULT_OK once the user
 * moves past the last slide.
 */
package com.melvavel.android.material_intro.app;

import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.melvavel.android.R;
import com.melvavel.android.material_intro.slide.Slide;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the slides added with addSlide. The call-to-action button moves to the next slide
 * and, on the last one, finishes with RESULT_OK; the back and next buttons move one slide.
 * Each slide's background colour fills the page, and its dark colour tints the status bar and the
 * call-to-action button.
 */
public class IntroActivity extends AppCompatActivity {
    /**
     * Values for setButtonCtaTintMode. Only 2 tints the text; any other value, including unknown
     * ones, tints the background.
     */
    public static final int BUTTON_CTA_TINT_MODE_BACKGROUND = 1;
    public static final int BUTTON_CTA_TINT_MODE_TEXT = 2;

    /**
     * This list backs both the adapter's page count and updateSlide's colour lookup, so pager
     * positions are indexes into it.
     */
    private final List<Slide> slides = new ArrayList<>();
    private SlideAdapter adapter;
    private ViewPager pager;
    private View frame;
    private Button buttonBack;
    private Button buttonNext;
    private Button buttonCta;
    private boolean buttonBackVisible = true;
    private boolean buttonNextVisible = true;
    private boolean buttonCtaVisible = true;
    private int buttonCtaTintMode = BUTTON_CTA_TINT_MODE_BACKGROUND;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mi_activity_intro);
        frame = findViewById(R.id.mi_frame);
        pager = findViewById(R.id.mi_pager);
        buttonBack = findViewById(R.id.mi_button_back);
        buttonNext = findViewById(R.id.mi_button_next);
        buttonCta = findViewById(R.id.mi_button_cta);

        // The adapter and the views must exist before updateSlide runs, so addSlide and the
        // visibility setters may only be called after onCreate.
        adapter = new SlideAdapter();
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateSlide();
            }
        });
        // On the first page this asks for item -1, which ViewPager clamps to 0; the back button is
        // hidden there anyway.
        buttonBack.setOnClickListener(v -> pager.setCurrentItem(pager.getCurrentItem() - 1));
        buttonNext.setOnClickListener(v -> nextSlide());
        buttonCta.setOnClickListener(v -> nextSlide());
        // Runs once so the buttons are right even before any slide exists. With an empty list,
        // updateSlide sets visibility and the label and then stops before any colouring.
        updateSlide();
    }

    public void addSlide(Slide slide) {
        slides.add(slide);
        // The pager has to learn the new page count before updateSlide runs. For example, the
        // first slide added makes position 0 both first and last, so the call-to-action shows the
        // done label.
        adapter.notifyDataSetChanged();
        updateSlide();
    }

    public void setNavigationbarColor(@ColorInt int color) {
        // Window bar colours exist only from API 21 on, so on older devices this call does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(color);
        }
    }

    public void setButtonBackVisible(boolean visible) {
        buttonBackVisible = visible;
        updateSlide();
    }

    public void setButtonNextVisible(boolean visible) {
        buttonNextVisible = visible;
        updateSlide();
    }

    public void setButtonCtaVisible(boolean visible) {
        buttonCtaVisible = visible;
        updateSlide();
    }

    /**
     * 1 tints the call-to-action button's background with the slide's dark colour, 2 its text.
     */
    public void setButtonCtaTintMode(int tintMode) {
        buttonCtaTintMode = tintMode;
        updateSlide();
    }

    private void nextSlide() {
        int position = pager.getCurrentItem();
        // With three slides, position 2 gives 2 >= 2 and the activity finishes. With no slides, 0
        // >= -1 holds, so the first tap also finishes.
        if (position >= slides.size() - 1) {
            setResult(RESULT_OK);
            finish();
        } else {
            pager.setCurrentItem(position + 1);
        }
    }

    private void updateSlide() {
        int position = pager.getCurrentItem();
        // This is the same test as in nextSlide, so the done label shows exactly when the next tap
        // would finish.
        boolean last = position >= slides.size() - 1;
        // Back needs its flag and a page after the first; next needs its flag and a page before
        // the last. The call-to-action button depends on its flag alone.
        buttonBack.setVisibility(buttonBackVisible && position > 0 ? View.VISIBLE : View.GONE);
        buttonNext.setVisibility(buttonNextVisible && !last ? View.VISIBLE : View.GONE);
        buttonCta.setVisibility(buttonCtaVisible ? View.VISIBLE : View.GONE);
        buttonCta.setText(last ? R.string.mi_label_button_done : R.string.mi_label_button_cta);
        // Without slides there is nothing to colour, and the early return keeps slides.get from
        // being called on an empty list.
        if (slides.isEmpty()) {
            return;
        }
        Slide slide = slides.get(position);
        // Slide colours are resource ids, so each is resolved to a colour value before it is
        // applied.
        frame.setBackgroundColor(ContextCompat.getColor(this, slide.getBackground()));
        int dark = ContextCompat.getColor(this, slide.getBackgroundDark());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(dark);
        }
        if (buttonCtaTintMode == BUTTON_CTA_TINT_MODE_TEXT) {
            buttonCta.setTextColor(dark);
        } else {
            ViewCompat.setBackgroundTintList(buttonCta, ColorStateList.valueOf(dark));
        }
    }

    /**
     * Each page is the fragment held by its Slide. FragmentPagerAdapter calls getItem only when
     * the fragment manager has no fragment for that position yet.
     */
    private class SlideAdapter extends FragmentPagerAdapter {
        SlideAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            return slides.get(position).getFragment();
        }

        @Override
        public int getCount() {
            return slides.size();
        }
    }
}
