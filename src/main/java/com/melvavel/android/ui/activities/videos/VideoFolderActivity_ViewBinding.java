/*
 * Binds and clears VideoFolderActivity's three view fields. The two-argument constructor lets the
 * base binding bind its views first, then looks up the list, the empty text and the refresh layout
 * in the given root, failing if any is missing or has the wrong type. The one-argument form uses
 * the window's decor view as that root.
 */
package com.melvavel.android.ui.activities.videos;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.melvavel.android.R;
import com.melvavel.android.ui.bottombar.BaseActivity_ViewBinding;

public class VideoFolderActivity_ViewBinding extends BaseActivity_ViewBinding {
  private VideoFolderActivity target;

  @UiThread
  public VideoFolderActivity_ViewBinding(VideoFolderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @Override
  public void unbind() {
    VideoFolderActivity target = this.target;
    // A second unbind throws because target was nulled by the first; the base class's views are
    // cleared last.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvVideoFolder = null;
    target.tvEmpty = null;
    target.swipeRefreshLayout = null;

    super.unbind();
  }

  @UiThread
  public VideoFolderActivity_ViewBinding(VideoFolderActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rvVideoFolder = Utils.findRequiredViewAsType(source, R.id.rv_video_folder, "field 'rvVideoFolder'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }
}
