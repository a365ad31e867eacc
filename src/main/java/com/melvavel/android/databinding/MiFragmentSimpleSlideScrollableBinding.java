/*
 * Reuses the simple slide binding's view fields and its empty binding hooks for the scrollable
 * layout, so code typed to MiFragmentSimpleSlideBinding works with either layout.
 */
package com.melvavel.android.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.view.View;

/**
 * Binding of mi_fragment_simple_slide_scrollable (portrait and landscape): the same views as
 * mi_fragment_simple_slide, in a scroll view.
 */
public abstract class MiFragmentSimpleSlideScrollableBinding extends MiFragmentSimpleSlideBinding {

    protected MiFragmentSimpleSlideScrollableBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
