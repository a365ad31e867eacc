/*
 * Connects VideoBrowseViewHolder fields to views inside a row. The constructor looks up each view
 * id in the given source view and assigns it to the matching package-visible field. unbind clears
 * those fields again.
 */
package com.melvavel.android.ui.activities.videos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvavel.android.R;

public class VideoBrowseViewHolder_ViewBinding implements Unbinder {
    private VideoBrowseViewHolder target;

    @UiThread
    public VideoBrowseViewHolder_ViewBinding(VideoBrowseViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view has a
        // different type. The quoted field name is used only in that error message.
        target.ivVideoLink = Utils.findRequiredViewAsType(source, R.id.iv_video_view, "field 'ivVideoLink'", ImageView.class);
        target.tvVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'tvVideoTitle'", TextView.class);
        target.tvVideoDuration = Utils.findRequiredViewAsType(source, R.id.tv_video_duration, "field 'tvVideoDuration'", TextView.class);
        target.tvVideoModified = Utils.findRequiredViewAsType(source, R.id.tv_modified, "field 'tvVideoModified'", TextView.class);
        target.tvVideoSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvVideoSize'", TextView.class);
        target.linear_video_content = Utils.findRequiredViewAsType(source, R.id.linear_video_content, "field 'linear_video_content'", LinearLayout.class);
        target.tvDimension = Utils.findRequiredViewAsType(source, R.id.tv_dimension, "field 'tvDimension'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoBrowseViewHolder target = this.target;
        // A second call to unbind fails here because target was cleared by the first call.
        // Clearing target before the fields means a failure partway through still blocks a
        // repeated unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivVideoLink = null;
        target.tvVideoTitle = null;
        target.tvVideoDuration = null;
        target.tvVideoModified = null;
        target.tvVideoSize = null;

        target.linear_video_content = null;
        target.tvDimension = null;
    }
}
