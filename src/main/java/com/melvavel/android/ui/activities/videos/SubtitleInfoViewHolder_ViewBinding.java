/*
 * Fills the view holder's three annotated view fields with views looked up by id in a source view,
 * and clears them again on unbind. A lookup fails if a required view is missing or has the wrong
 * type.
 */
package com.melvavel.android.ui.activities.videos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvavel.android.R;

public class SubtitleInfoViewHolder_ViewBinding implements Unbinder {
  private SubtitleInfoViewHolder target;

  @UiThread
  public SubtitleInfoViewHolder_ViewBinding(SubtitleInfoViewHolder target,
      View source) {
    this.target = target;

    target.rbSubtitle = Utils.findRequiredViewAsType(source, R.id.rb_subtitle, "field 'rbSubtitle'", RadioButton.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle_name, "field 'tvSubtitle'", TextView.class);
    target.rlSubtile = Utils.findRequiredViewAsType(source, R.id.rl_subtile, "field 'rlSubtile'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Unbinding works only once: the first call clears target, so a second call throws
    // IllegalStateException.
    SubtitleInfoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbSubtitle = null;
    target.tvSubtitle = null;
    target.rlSubtile = null;
  }
}
