package com.melvavel.android.ui.activities.intro;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.melvavel.android.R;
import com.melvavel.android.material_intro.app.IntroActivity;
import com.melvavel.android.material_intro.slide.FragmentSlide;
import com.melvavel.android.material_intro.slide.SimpleSlide;

/**
 * Onboarding: one image slide, then three FavouriteFragment slides, each told which page to render
 * through its "key" argument.
 */
public class AppIntroActivity extends IntroActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setNavigationbarColor(Color.BLACK);
        setButtonCtaVisible(true);
        // Only the call-to-action button is shown; next and back stay hidden on every slide.
        setButtonNextVisible(false);
        setButtonBackVisible(false);
        setButtonCtaTintMode(BUTTON_CTA_TINT_MODE_TEXT);


        addSlide(new SimpleSlide.Builder()
                .description(R.string.menu_description)

                .image(R.drawable.logo_splash)
                .background(R.color.transparent)
                .backgroundDark(R.color.app_intro_bkg)
                .layout(R.layout.fragment_simple_slide_large_image)
                .build());

        Bundle extras = new Bundle();
        // These "key" values must match the strings checked in FavouriteFragment.onCreateView; any
        // other value leaves that slide's texts and image as the layout defines them.
        extras.putString("key", "favourite");
        Fragment fragment = FavouriteFragment.newInstance();
        fragment.setArguments(extras);
        addSlide(new FragmentSlide.Builder()
                .background(R.color.transparent)
                .backgroundDark(R.color.app_intro_bkg)
                .fragment(fragment)

                .build());

        Bundle extras1 = new Bundle();
        extras1.putString("key", "trending");
        Fragment fragment1 = FavouriteFragment.newInstance();
        fragment1.setArguments(extras1);
        addSlide(new FragmentSlide.Builder()
                .background(R.color.transparent)
                .backgroundDark(R.color.app_intro_bkg)
                .fragment(fragment1)
                .build());


        Bundle extras2 = new Bundle();
        extras2.putString("key", "subtitle");
        Fragment fragment2 = FavouriteFragment.newInstance();
        fragment2.setArguments(extras2);
        addSlide(new FragmentSlide.Builder()
                .background(R.color.transparent)
                .backgroundDark(R.color.app_intro_bkg)
                .fragment(fragment2)
                .build());


    }
}
