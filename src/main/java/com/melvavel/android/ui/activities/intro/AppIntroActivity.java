/*
 * Shows a first-run intro made of one image slide followed by three FavouriteFragment slides, each
 * told what to display by a "key" argument. Only the call-to-action button is shown, and the next
 * and back buttons are hidden.
 */
package com.melvavel.android.ui.activities.intro;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.melvavel.android.R;
import com.melvavel.android.material_intro.app.IntroActivity;
import com.melvavel.android.material_intro.slide.FragmentSlide;
import com.melvavel.android.material_intro.slide.SimpleSlide;

public class AppIntroActivity extends IntroActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These button and colour settings are applied before any slide is added.
        setNavigationbarColor(Color.BLACK);
        setButtonCtaVisible(true);
        setButtonNextVisible(false);
        setButtonBackVisible(false);
        setButtonCtaTintMode(BUTTON_CTA_TINT_MODE_TEXT);


        // The first slide uses the large-image layout with the splash logo and the menu
        // description string.
        addSlide(new SimpleSlide.Builder()
                .description(R.string.menu_description)

                .image(R.drawable.logo_splash)
                .background(R.color.transparent)
                .backgroundDark(R.color.app_intro_bkg)
                .layout(R.layout.fragment_simple_slide_large_image)
                .build());

        // The key must match one of the strings FavouriteFragment checks ("favourite", "trending"
        // or "subtitle"); any other value leaves that slide with the layout's own default content.
        Bundle favouriteExtras = new Bundle();
        favouriteExtras.putString("key", "favourite");
        Fragment favouriteFragment = FavouriteFragment.newInstance();
        favouriteFragment.setArguments(favouriteExtras);
        addSlide(new FragmentSlide.Builder()
                .background(R.color.transparent)
                .backgroundDark(R.color.app_intro_bkg)
                .fragment(favouriteFragment)

                .build());

        Bundle trendingExtras = new Bundle();
        trendingExtras.putString("key", "trending");
        // Each slide gets a separate fragment instance, so that each one carries its own arguments
        // Bundle.
        Fragment trendingFragment = FavouriteFragment.newInstance();
        trendingFragment.setArguments(trendingExtras);
        addSlide(new FragmentSlide.Builder()
                .background(R.color.transparent)
                .backgroundDark(R.color.app_intro_bkg)
                .fragment(trendingFragment)
                .build());


        Bundle subtitleExtras = new Bundle();
        subtitleExtras.putString("key", "subtitle");
        Fragment subtitleFragment = FavouriteFragment.newInstance();
        subtitleFragment.setArguments(subtitleExtras);
        addSlide(new FragmentSlide.Builder()
                .background(R.color.transparent)
                .backgroundDark(R.color.app_intro_bkg)
                .fragment(subtitleFragment)
                .build());


    }
}
