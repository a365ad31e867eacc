/*
 * Butter Knife binding for VideoListActivity. The constructor lets the base binding run, then
 * looks up the list and progress bar in the source view and stores them on the activity. unbind
 * clears those two fields before handing back to the base class. A second unbind throws, because
 * target is nulled on the first call.
 */
package com.melvavel.android.ui.activities.videos;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.melvavel.android.R;
import com.melvavel.android.ui.bottombar.BaseActivity_ViewBinding;

public class VideoListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private VideoListActivity target;

  @UiThread
  public VideoListActivity_ViewBinding(VideoListActivity target) {
    // The decor view spans the whole window, so the activity's content view must already be set
    // before this lookup.
    this(target, target.getWindow().getDecorView());
  }

  @Override
  public void unbind() {
    VideoListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoList = null;
    target.progressBar = null;

    // Base fields are cleared after this class's own, the reverse of the binding order.
    super.unbind();
  }

  @UiThread
  public VideoListActivity_ViewBinding(VideoListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.videoList = Utils.findRequiredViewAsType(source, R.id.list, "field 'videoList'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }
}
