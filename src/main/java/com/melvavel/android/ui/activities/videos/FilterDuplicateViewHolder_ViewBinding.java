/*
 * Looks up the holder's two views by id when constructed and nulls them on unbind, so the holder
 * stops referencing the inflated layout.
 */
package com.melvavel.android.ui.activities.videos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvavel.android.R;

public class FilterDuplicateViewHolder_ViewBinding implements Unbinder {
    private FilterDuplicateViewHolder target;

    @UiThread
    public FilterDuplicateViewHolder_ViewBinding(FilterDuplicateViewHolder target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type, naming the field in the message.
        target.tvFilterDuplicate = Utils.findRequiredViewAsType(source, R.id.tv_filter_duplicate, "field 'tvFilterDuplicate'", TextView.class);
        target.ivFilterDuplicate = Utils.findRequiredViewAsType(source, R.id.iv_filter, "field 'ivFilterDuplicate'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FilterDuplicateViewHolder target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvFilterDuplicate = null;
        target.ivFilterDuplicate = null;
    }
}
