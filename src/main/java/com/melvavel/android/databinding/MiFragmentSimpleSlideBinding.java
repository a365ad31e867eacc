package com.melvavel.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Binding of mi_fragment_simple_slide (portrait and landscape): the slide's image, title and description. The layout
 * declares no variables.
 */
public abstract class MiFragmentSimpleSlideBinding extends ViewDataBinding {
    @NonNull
    public final ImageView miImage;
    @NonNull
    public final TextView miTitle;
    @NonNull
    public final TextView miDescription;

    protected MiFragmentSimpleSlideBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            ImageView miImage, TextView miTitle, TextView miDescription) {
        super(bindingComponent, root, localFieldCount);
        this.miImage = miImage;
        this.miTitle = miTitle;
        this.miDescription = miDescription;
    }
}
