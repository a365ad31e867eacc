/*
 * Fills the dialog's three annotated view fields with views looked up by id in a source view, and
 * clears them again on unbind. A lookup fails if a required view is missing or has the wrong type.
 */
package com.melvavel.android.ui.activities.videos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvavel.android.R;

public class SubtiteDialogFragment_ViewBinding implements Unbinder {
  private SubtiteDialogFragment target;

  @UiThread
  public SubtiteDialogFragment_ViewBinding(SubtiteDialogFragment target,
      View source) {
    this.target = target;

    target.rvDirectory = Utils.findRequiredViewAsType(source, R.id.rv_directory_path, "field 'rvDirectory'", RecyclerView.class);
    target.rootPath = Utils.findRequiredViewAsType(source, R.id.tv_root_path, "field 'rootPath'", TextView.class);
    target.ivReply = Utils.findRequiredViewAsType(source, R.id.iv_reply, "field 'ivReply'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Unbinding works only once: the first call clears target, so a second call throws
    // IllegalStateException.
    SubtiteDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDirectory = null;
    target.rootPath = null;
    target.ivReply = null;
  }
}
