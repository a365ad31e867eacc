/*
 * Ties a YoutubeTrendingVerticalViewHolder to its views: the constructor looks up the view with id
 * recycler_view inside the source view and stores it in the holder's verticalRecyclerView field.
 * unbind clears that field and the stored target, so each binding can be unbound only once.
 */
package com.melvavel.android.ui.activities.youtube.trending;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvavel.android.R;

public class YoutubeTrendingVerticalViewHolder_ViewBinding implements Unbinder {
    private YoutubeTrendingVerticalViewHolder target;

    @UiThread
    public YoutubeTrendingVerticalViewHolder_ViewBinding(YoutubeTrendingVerticalViewHolder target, View source) {
        this.target = target;

        // The quoted field name is used only in the error raised when the required view is missing
        // or has the wrong type.
        target.verticalRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'verticalRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        YoutubeTrendingVerticalViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the field, so a second unbind call reaches the exception
        // above instead of running again.
        this.target = null;

        target.verticalRecyclerView = null;
    }
}
