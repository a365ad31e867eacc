/*
 * A Slide made of an image and a description, built through a Builder and shown by
 * SimpleSlideFragment. The builder's resource ids travel into the fragment through its arguments
 * Bundle, and onCreateView reads them back. The default layout goes through data binding; any
 * other layout is inflated directly and searched by id. An image or description id of 0 hides that
 * view, and the title view is always hidden.
 */
package com.melvavel.android.material_intro.slide;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvavel.android.R;
import com.melvavel.android.databinding.MiFragmentSimpleSlideBinding;
import com.melvavel.android.material_intro.app.SlideFragment;

/**
 * A slide with an image and a description, shown in the default layout (mi_fragment_simple_slide)
 * or in a layout given to the builder that holds the same ids (mi_image, mi_title,
 * mi_description). No slide here sets a title, so the title view is hidden.
 */
public class SimpleSlide implements Slide {
    private final SimpleSlideFragment fragment;
    @ColorRes
    private final int background;
    @ColorRes
    private final int backgroundDark;

    private SimpleSlide(Builder builder) {
        // The fragment is created here once from the builder's ids, so every getFragment call
        // returns the same instance.
        fragment = SimpleSlideFragment.newInstance(builder.description, builder.image, builder.layout);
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
        /**
         * 0 means "not set" for both the description and the image; onCreateView hides the
         * matching view when it reads 0.
         */
        @StringRes
        private int description = 0;
        @DrawableRes
        private int image = 0;
        @ColorRes
        private int background;
        @ColorRes
        private int backgroundDark;
        @LayoutRes
        private int layout = R.layout.mi_fragment_simple_slide;

        public Builder description(@StringRes int description) {
            this.description = description;
            return this;
        }

        public Builder image(@DrawableRes int image) {
            this.image = image;
            return this;
        }

        public Builder background(@ColorRes int background) {
            this.background = background;
            return this;
        }

        public Builder backgroundDark(@ColorRes int backgroundDark) {
            this.backgroundDark = backgroundDark;
            return this;
        }

        public Builder layout(@LayoutRes int layout) {
            this.layout = layout;
            return this;
        }

        public SimpleSlide build() {
            return new SimpleSlide(this);
        }
    }

    public static class SimpleSlideFragment extends SlideFragment {
        /**
         * These keys are shared by newInstance and onCreateView; renaming a key on one side only
         * loses that value.
         */
        private static final String ARGUMENT_DESCRIPTION_RES = "description_res";
        private static final String ARGUMENT_IMAGE_RES = "image_res";
        private static final String ARGUMENT_LAYOUT_RES = "layout_res";

        /**
         * A public no-argument constructor lets the system recreate the fragment, and the
         * arguments Bundle then restores its resource ids.
         */
        public SimpleSlideFragment() {
        }

        static SimpleSlideFragment newInstance(@StringRes int description, @DrawableRes int image,
                                               @LayoutRes int layout) {
            // The ids go into the arguments rather than into fields so they survive the fragment
            // being recreated from saved state.
            Bundle arguments = new Bundle();
            arguments.putInt(ARGUMENT_DESCRIPTION_RES, description);
            arguments.putInt(ARGUMENT_IMAGE_RES, image);
            arguments.putInt(ARGUMENT_LAYOUT_RES, layout);
            SimpleSlideFragment fragment = new SimpleSlideFragment();
            fragment.setArguments(arguments);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Bundle arguments = getArguments();
            // The fallback matches the builder's default layout and is used if the key is missing.
            int layout = arguments.getInt(ARGUMENT_LAYOUT_RES, R.layout.mi_fragment_simple_slide);
            View view;
            ImageView imageView;
            TextView titleView;
            TextView descriptionView;
            // Only the default layout id goes through DataBindingUtil, because its binding class
            // is the one known here; any other id takes the plain inflate-and-find path.
            if (layout == R.layout.mi_fragment_simple_slide) {
                // The default layout is bound; its portrait or landscape binding comes from the
                // root tag.
                MiFragmentSimpleSlideBinding binding = DataBindingUtil.inflate(inflater, layout, container, false);
                view = binding.getRoot();
                imageView = binding.miImage;
                titleView = binding.miTitle;
                descriptionView = binding.miDescription;
            } else {
                view = inflater.inflate(layout, container, false);
                imageView = view.findViewById(R.id.mi_image);
                titleView = view.findViewById(R.id.mi_title);
                descriptionView = view.findViewById(R.id.mi_description);
            }
            // getInt returns 0 for a missing key, which matches an unset builder value and so
            // hides the view.
            int image = arguments.getInt(ARGUMENT_IMAGE_RES);
            int description = arguments.getInt(ARGUMENT_DESCRIPTION_RES);
            if (image != 0) {
                imageView.setImageResource(image);
            } else {
                imageView.setVisibility(View.GONE);
            }
            // Hidden every time, because no title value is ever passed to the fragment.
            titleView.setVisibility(View.GONE);
            if (description != 0) {
                descriptionView.setText(description);
            } else {
                descriptionView.setVisibility(View.GONE);
            }
            return view;
        }
    }
}
