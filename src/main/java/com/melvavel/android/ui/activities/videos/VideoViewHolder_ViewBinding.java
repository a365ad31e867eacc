/*
 * Connects the VideoViewHolder fields to their views in a row layout by resource id, and clears
 * them again on unbind. Each field is looked up and cast to its declared type.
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

public class VideoViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can null the same holder's fields; set to null afterwards to mark the bindings
   * as cleared.
   */
  private VideoViewHolder target;

  @UiThread
  public VideoViewHolder_ViewBinding(VideoViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout has no view with this id or the view is of a
    // different type, so layout ids and field types must match.
    target.ivVideoLink = Utils.findRequiredViewAsType(source, R.id.iv_video_view, "field 'ivVideoLink'", ImageView.class);
    target.tvVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'tvVideoTitle'", TextView.class);
    target.tvVideoDuration = Utils.findRequiredViewAsType(source, R.id.tv_video_duration, "field 'tvVideoDuration'", TextView.class);
    target.tvVideoModified = Utils.findRequiredViewAsType(source, R.id.tv_modified, "field 'tvVideoModified'", TextView.class);
    target.tvNew = Utils.findRequiredViewAsType(source, R.id.tv_new, "field 'tvNew'", TextView.class);
    target.tvVideoSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvVideoSize'", TextView.class);
    target.ivSettings = Utils.findRequiredViewAsType(source, R.id.iv_settings, "field 'ivSettings'", ImageView.class);
    target.linear_video_content = Utils.findRequiredViewAsType(source, R.id.linear_video_content, "field 'linear_video_content'", LinearLayout.class);
    target.tvDimension = Utils.findRequiredViewAsType(source, R.id.tv_dimension, "field 'tvDimension'", TextView.class);
    target.tvFrequency = Utils.findRequiredViewAsType(source, R.id.tv_frequency, "field 'tvFrequency'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoViewHolder target = this.target;
    // A second unbind call fails here instead of clearing the fields silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the holder is marked unbound even if a later line throws.
    this.target = null;

    target.ivVideoLink = null;
    target.tvVideoTitle = null;
    target.tvVideoDuration = null;
    target.tvVideoModified = null;
    target.tvNew = null;
    target.tvVideoSize = null;
    target.ivSettings = null;
    target.linear_video_content = null;
    target.tvDimension = null;
    target.tvFrequency = null;
  }
}
