/*
 * A Slide that wraps a caller-supplied fragment plus two colour resource ids, built through a
 * Builder whose values are copied into final fields. build rejects a missing fragment, while
 * colours that are never set stay 0.
 */
package com.melvavel.android.material_intro.slide;

import android.support.annotation.ColorRes;
import android.support.v4.app.Fragment;

/**
 * A slide that shows a fragment given by the app.
 */
public class FragmentSlide implements Slide {
    private final Fragment fragment;
    @ColorRes
    private final int background;
    @ColorRes
    private final int backgroundDark;

    /**
     * The constructor is private, so every instance passes through Builder.build and its fragment
     * check.
     */
    private FragmentSlide(Builder builder) {
        fragment = builder.fragment;
        background = builder.background;
        backgroundDark = builder.backgroundDark;
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public int getBackground() {
        return background;
    }

    @Override
    public int getBackgroundDark() {
        return backgroundDark;
    }

    public static class Builder {
        private Fragment fragment;
        @ColorRes
        private int background;
        @ColorRes
        private int backgroundDark;

        public Builder background(@ColorRes int background) {
            this.background = background;
            return this;
        }

        public Builder backgroundDark(@ColorRes int backgroundDark) {
            this.backgroundDark = backgroundDark;
            return this;
        }

        public Builder fragment(Fragment fragment) {
            this.fragment = fragment;
            return this;
        }

        public FragmentSlide build() {
            // IntroActivity's adapter hands this fragment to the pager as the page, so the builder
            // requires it.
            if (fragment == null) {
                throw new IllegalArgumentException("A FragmentSlide needs a fragment.");
            }
            return new FragmentSlide(this);
        }
    }
}
