/*
 * Butter Knife binding that fills VideoRecentViewHolder's @BindView fields from the row view and
 * clears them again. The constructor runs when the holder calls ButterKnife.bind. It looks up each
 * id under source and checks the view against the field's type, failing at once if an id is
 * missing or the view is of another class. unbind nulls the same fields and throws if called
 * twice, since target is cleared on the first call.
 */
package com.melvavel.android.ui.activities.videos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvavel.android.R;

public class VideoRecentViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; serves as the already-cleared check.
   */
  private VideoRecentViewHolder target;

  @UiThread
  public VideoRecentViewHolder_ViewBinding(VideoRecentViewHolder target, View source) {
    this.target = target;

    // Every id must exist in the item layout the holder was built from; each is resolved
    // independently, so lookup order does not matter.
    target.ivVideo = Utils.findRequiredViewAsType(source, R.id.iv_video_view, "field 'ivVideo'", ImageView.class);
    target.tvVideoDuration = Utils.findRequiredViewAsType(source, R.id.tv_video_duration, "field 'tvVideoDuration'", TextView.class);
    target.tvVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'tvVideoTitle'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
    target.tvModified = Utils.findRequiredViewAsType(source, R.id.tv_modified, "field 'tvModified'", TextView.class);
    target.tvRecent = Utils.findRequiredViewAsType(source, R.id.tv_recent, "field 'tvRecent'", TextView.class);
    target.tvPercentage = Utils.findRequiredViewAsType(source, R.id.tv_per, "field 'tvPercentage'", TextView.class);
    target.tvDimension = Utils.findRequiredViewAsType(source, R.id.tv_dimension, "field 'tvDimension'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.linearVideoContent = Utils.findRequiredViewAsType(source, R.id.linear_video_content, "field 'linearVideoContent'", LinearLayout.class);
    // The holder declares ivSettings as ImageView, so this accepts an ImageView or any subclass at
    // that id.
    target.ivSettings = Utils.findRequiredViewAsType(source, R.id.iv_settings, "field 'ivSettings'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoRecentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field assigned in the constructor, so the holder keeps no references to its row
    // views afterwards.
    target.ivVideo = null;
    target.tvVideoDuration = null;
    target.tvVideoTitle = null;
    target.tvSize = null;
    target.tvModified = null;
    target.tvRecent = null;
    target.tvPercentage = null;
    target.tvDimension = null;
    target.progressBar = null;
    target.linearVideoContent = null;
    target.ivSettings = null;
  }
}
