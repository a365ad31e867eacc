/*
 * Links the view holder's annotated fields to the views found by id in the row, and sets them back
 * to null on unbind. Each lookup throws, naming the field, if its id is missing from the layout or
 * has the wrong view type.
 */
package com.melvavel.android.ui.activities.videos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvavel.android.R;

public class DirectoryViewHolder_ViewBinding implements Unbinder {
  private DirectoryViewHolder target;

  @UiThread
  public DirectoryViewHolder_ViewBinding(DirectoryViewHolder target, View source) {
    this.target = target;

    target.tvDirName = Utils.findRequiredViewAsType(source, R.id.tv_dir_name, "field 'tvDirName'", TextView.class);
    target.ivFolder = Utils.findRequiredViewAsType(source, R.id.iv_folder, "field 'ivFolder'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DirectoryViewHolder target = this.target;
    // Bindings can be cleared only once; target is set to null below, so a second unbind throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDirName = null;
    target.ivFolder = null;
  }
}
