/*
 * Fills VideoFolderViewHolder's five view fields from its row view, failing at once if an id is
 * missing or has the wrong type. unbind clears the fields once and throws if it is called again.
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

public class VideoFolderViewHolder_ViewBinding implements Unbinder {
  private VideoFolderViewHolder target;

  @UiThread
  public VideoFolderViewHolder_ViewBinding(VideoFolderViewHolder target, View source) {
    this.target = target;

    // The quoted field name goes into the exception message when that view is absent or of another
    // type.
    target.tv_video_folder_name = Utils.findRequiredViewAsType(source, R.id.tv_video_folder_name, "field 'tv_video_folder_name'", TextView.class);
    target.tvVideoFolder = Utils.findRequiredViewAsType(source, R.id.tv_folder, "field 'tvVideoFolder'", TextView.class);
    target.linearVideoFolder = Utils.findRequiredViewAsType(source, R.id.linear_video_folder, "field 'linearVideoFolder'", LinearLayout.class);
    target.tvVideoFolderCount = Utils.findRequiredViewAsType(source, R.id.tv_video_folder_count, "field 'tvVideoFolderCount'", TextView.class);
    target.ivVideoFolder = Utils.findRequiredViewAsType(source, R.id.iv_video_folder, "field 'ivVideoFolder'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoFolderViewHolder target = this.target;
    // target is nulled on the first call, so a repeated unbind fails here instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_video_folder_name = null;
    target.tvVideoFolder = null;
    target.linearVideoFolder = null;
    target.tvVideoFolderCount = null;
    target.ivVideoFolder = null;
  }
}
