/*
 * Concrete landscape binding of the scrollable slide layout. It only forwards to the base
 * constructor, which looks up the image, title and description views.
 */
package com.melvavel.android.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.view.View;

/** Made by DataBinderMapperImpl for the root tag of this variant. */
public class MiFragmentSimpleSlideScrollableBindingLandImpl extends MiFragmentSimpleSlideScrollableBinding {

    public MiFragmentSimpleSlideScrollableBindingLandImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
