/*
 * A ButterKnife binding that fills the thumbnail, title and chapter views of LearnViewHolder from
 * its row view and clears them on unbind.
 */
package com.melvavel.android.ui.learn;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvavel.android.R;

public class LearnViewHolder_ViewBinding implements Unbinder {
  private LearnViewHolder target;

  @UiThread
  public LearnViewHolder_ViewBinding(LearnViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the row layout or has the wrong view type, so
    // the layout must contain all three views.
    target.ivVideoLink = Utils.findRequiredViewAsType(source, R.id.iv_video_view, "field 'ivVideoLink'", ImageView.class);
    target.tvVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'tvVideoTitle'", TextView.class);
    target.tvChapter = Utils.findRequiredViewAsType(source, R.id.tv_chapter, "field 'tvChapter'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LearnViewHolder target = this.target;
    // Unbinding twice throws, because the first call drops the target before it clears the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivVideoLink = null;
    target.tvVideoTitle = null;
    target.tvChapter = null;
  }
}
