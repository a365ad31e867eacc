/*
 * A ButterKnife binding that fills the tile image field of LearnMainScreenViewHolder from the cell
 * view and clears it on unbind.
 */
package com.melvavel.android.ui.learn;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvavel.android.R;

public class LearnMainScreenViewHolder_ViewBinding implements Unbinder {
  private LearnMainScreenViewHolder target;

  @UiThread
  public LearnMainScreenViewHolder_ViewBinding(LearnMainScreenViewHolder target, View source) {
    this.target = target;

    // This throws if the cell layout lacks iv_tuple or if that view is not an AppCompatImageView.
    target.ivTuple = Utils.findRequiredViewAsType(source, R.id.iv_tuple, "field 'ivTuple'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LearnMainScreenViewHolder target = this.target;
    // Unbinding twice throws, because the target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTuple = null;
  }
}
