/*
 * A ButterKnife binding that fills the RecyclerView and Toolbar fields of LearnListingActivity
 * from its view tree and clears them again on unbind. The lookups throw if a required view id is
 * missing or has the wrong type.
 */
package com.melvavel.android.ui.learn;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvavel.android.R;

public class LearnListingActivity_ViewBinding implements Unbinder {
  private LearnListingActivity target;

  @UiThread
  public LearnListingActivity_ViewBinding(LearnListingActivity target) {
    // The window's decor view is used as the search root, so both ids are looked up across the
    // whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LearnListingActivity_ViewBinding(LearnListingActivity target, View source) {
    this.target = target;

    target.rvListingVideos = Utils.findRequiredViewAsType(source, R.id.rv_listing_videos, "field 'rvListingVideos'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LearnListingActivity target = this.target;
    // A second unbind throws, because the first call has already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvListingVideos = null;
    target.toolbar = null;
  }
}
