/*
 * Holds direct references to the simple slide layout's image, title and description views, so
 * callers such as SimpleSlideFragment need no repeated lookups. The constructor finds the three
 * views once by id and then tags the root. Every binding hook does nothing, because the layout has
 * no variables or observable fields to react to.
 */
package com.melvavel.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvavel.android.R;

/**
 * Binding of mi_fragment_simple_slide (portrait and landscape): the slide's image, title and
 * description, found by id. The layout declares no variables, so there is nothing to execute.
 */
public abstract class MiFragmentSimpleSlideBinding extends ViewDataBinding {
    @NonNull
    public final ImageView miImage;
    @NonNull
    public final TextView miTitle;
    @NonNull
    public final TextView miDescription;

    protected MiFragmentSimpleSlideBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 tells the base class that there are no observable local fields to watch.
        super(bindingComponent, root, 0);
        this.miImage = root.findViewById(R.id.mi_image);
        this.miTitle = root.findViewById(R.id.mi_title);
        this.miDescription = root.findViewById(R.id.mi_description);
        // Tagging the root lets DataBindingUtil find this binding again from the same view.
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returning false reports every variable id as unknown to this layout.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
