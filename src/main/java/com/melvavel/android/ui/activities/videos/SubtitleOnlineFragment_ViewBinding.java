/*
 * Fills the online dialog's four annotated view fields with views looked up by id in a source
 * view, and clears them again on unbind. A lookup fails if a required view is missing or has the
 * wrong type.
 */
package com.melvavel.android.ui.activities.videos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvavel.android.R;

public class SubtitleOnlineFragment_ViewBinding implements Unbinder {
  private SubtitleOnlineFragment target;

  @UiThread
  public SubtitleOnlineFragment_ViewBinding(SubtitleOnlineFragment target,
      View source) {
    this.target = target;

    target.rvDirectory = Utils.findRequiredViewAsType(source, R.id.rv_directory_path, "field 'rvDirectory'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Unbinding works only once: the first call clears target, so a second call throws
    // IllegalStateException.
    SubtitleOnlineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDirectory = null;
    target.progressBar = null;
    target.tvOk = null;
    target.tvCancel = null;
  }
}
