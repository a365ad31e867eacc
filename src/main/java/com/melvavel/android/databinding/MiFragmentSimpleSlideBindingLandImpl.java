package com.melvavel.android.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvavel.android.R;

/**
 * Made by DataBinderMapperImpl for the root tag of this variant. Views are found by id; with no
 * variables there is nothing to execute.
 */
public class MiFragmentSimpleSlideBindingLandImpl extends MiFragmentSimpleSlideBinding {

    public MiFragmentSimpleSlideBindingLandImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0,
                (ImageView) root.findViewById(R.id.mi_image),
                (TextView) root.findViewById(R.id.mi_title),
                (TextView) root.findViewById(R.id.mi_description));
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
