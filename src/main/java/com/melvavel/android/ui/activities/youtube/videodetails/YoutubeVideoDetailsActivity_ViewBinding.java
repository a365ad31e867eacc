/*
 * Connects YoutubeVideoDetailsActivity's annotated fields and click handlers to the views of its
 * layout. The constructor finds each view by id, throwing if a required one is missing or has the
 * wrong type, and assigns it to the activity's field. The three click targets get
 * DebouncingOnClickListener wrappers that forward to the activity's handler methods, so a rapid
 * second tap doesn't fire twice. The binding keeps its own references to those three views so that
 * unbind can detach their listeners. unbind clears everything and may be called only once.
 */
package com.melvavel.android.ui.activities.youtube.videodetails;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvavel.android.R;
import com.melvavel.android.ui.activities.youtube.search.YoutubeSearchResultView;

public class YoutubeVideoDetailsActivity_ViewBinding implements Unbinder {
  private YoutubeVideoDetailsActivity target;

  private View rlVideoView;

  private View llShareVideo;

  private View llPopupVideo;

  /**
   * Uses the window's decor view as the search root, so views are found anywhere in the activity's
   * window; setContentView must already have run.
   */
  @UiThread
  public YoutubeVideoDetailsActivity_ViewBinding(YoutubeVideoDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YoutubeVideoDetailsActivity_ViewBinding(final YoutubeVideoDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.youtubeVideoImageView = Utils.findRequiredViewAsType(source, R.id.iv_youtube_video, "field 'youtubeVideoImageView'", ImageView.class);
    target.durationView = Utils.findRequiredViewAsType(source, R.id.itemDurationView, "field 'durationView'", TextView.class);
    target.youtubeSearchResultView = Utils.findRequiredViewAsType(source, R.id.search_results_recycler_view, "field 'youtubeSearchResultView'", YoutubeSearchResultView.class);
    target.loadingView = Utils.findRequiredView(source, R.id.loading_progress_bar, "field 'loadingView'");
    target.videoTitleView = Utils.findRequiredViewAsType(source, R.id.itemVideoTitleView, "field 'videoTitleView'", TextView.class);
    // The "method ..." text is only used in the error message thrown when the view is absent.
    view = Utils.findRequiredView(source, R.id.rl_video_view, "method 'onViewClicked'");
    rlVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share_video, "method 'onShareUrlClicked'");
    llShareVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onShareUrlClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_popup_video, "method 'onPopupVideoClicked'");
    llPopupVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPopupVideoClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    YoutubeVideoDetailsActivity target = this.target;
    // The first call nulls target, so any second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.youtubeVideoImageView = null;
    target.durationView = null;
    target.youtubeSearchResultView = null;
    target.loadingView = null;
    target.videoTitleView = null;

    // Clearing the listeners releases the anonymous listeners, which hold a reference to the
    // activity.
    rlVideoView.setOnClickListener(null);
    rlVideoView = null;
    llShareVideo.setOnClickListener(null);
    llShareVideo = null;
    llPopupVideo.setOnClickListener(null);
    llPopupVideo = null;
  }
}
