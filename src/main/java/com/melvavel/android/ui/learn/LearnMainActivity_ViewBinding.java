/*
 * A ButterKnife binding for LearnMainActivity that adds the RecyclerView on top of the bindings of
 * its BaseActivity parent. Both construction and unbind chain to the parent binding.
 */
package com.melvavel.android.ui.learn;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.melvavel.android.R;
import com.melvavel.android.ui.bottombar.BaseActivity_ViewBinding;

public class LearnMainActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LearnMainActivity target;

  @UiThread
  public LearnMainActivity_ViewBinding(LearnMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LearnMainActivity_ViewBinding(LearnMainActivity target, View source) {
    // The parent binding fills the BaseActivity fields first; after that this class adds
    // rvLearnVideos.
    super(target, source);

    this.target = target;

    target.rvLearnVideos = Utils.findRequiredViewAsType(source, R.id.rv_learn_videos, "field 'rvLearnVideos'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LearnMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLearnVideos = null;

    // This class clears its own field and only then lets the parent clear its fields; a repeated
    // call throws before either step.
    super.unbind();
  }
}
