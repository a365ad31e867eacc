/*
 * Assigns the holder's seven bound views from the inflated row and clears them again in unbind.
 * Each lookup requires the view to exist with the matching type and names the field in any
 * failure, so a layout missing one of these ids fails at binding time rather than at the first
 * setData. The holder reference is cleared before the fields, so unbind can succeed only once.
 */
package com.melvavel.android.ui.activities.youtube.trending;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvavel.android.R;

public class TrendingTabYoutubeVideoHolder_ViewBinding implements Unbinder {
  private TrendingTabYoutubeVideoHolder target;

  @UiThread
  public TrendingTabYoutubeVideoHolder_ViewBinding(TrendingTabYoutubeVideoHolder target,
      View source) {
    this.target = target;

    // The quoted field names appear only in the error raised when a view is absent or has the
    // wrong type.
    target.ivVideoLink = Utils.findRequiredViewAsType(source, R.id.iv_video_view, "field 'ivVideoLink'", ImageView.class);
    target.tvVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'tvVideoTitle'", TextView.class);
    target.tvVideoPublished = Utils.findRequiredViewAsType(source, R.id.tv_published, "field 'tvVideoPublished'", TextView.class);
    target.tvViewCount = Utils.findRequiredViewAsType(source, R.id.tv_view_count, "field 'tvViewCount'", TextView.class);
    target.tvLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'tvLikeCount'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrendingTabYoutubeVideoHolder target = this.target;
    // A second unbind finds target null and throws, rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivVideoLink = null;
    target.tvVideoTitle = null;
    target.tvVideoPublished = null;
    target.tvViewCount = null;
    target.tvLikeCount = null;
    target.tvComment = null;
    target.tvTime = null;
  }
}
