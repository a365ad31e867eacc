/*
 * Contract IntroActivity reads for each page: the fragment to show, plus two colour resource ids
 * that it resolves itself.
 */
package com.melvavel.android.material_intro.slide;

import android.support.annotation.ColorRes;
import android.support.v4.app.Fragment;

/**
 * One page of an IntroActivity: the fragment it shows and its two colours.
 */
public interface Slide {
    Fragment getFragment();

    /**
     * Colour behind the page.
     */
    @ColorRes
    int getBackground();

    /**
     * Darker colour of the page, for the status bar and the call-to-action button's tint.
     */
    @ColorRes
    int getBackgroundDark();
}
