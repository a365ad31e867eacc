package com.melvavel.android.material_intro.app;

import android.support.v4.app.Fragment;

/**
 * Base of the fragments that IntroActivity shows as slides.
 */
public class SlideFragment extends Fragment {
}
