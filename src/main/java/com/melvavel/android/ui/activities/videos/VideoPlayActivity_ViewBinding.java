/*
 * Binds the video player screen's views onto VideoPlayActivity fields through Butter Knife lookups
 * and releases them again. Unlike the list binding, it implements Unbinder directly with no base
 * class, so the constructor does every lookup itself and unbind only nulls fields. The target
 * reference doubles as the bound flag: it is set in the constructor and cleared in unbind. Each
 * lookup fails at once, naming the field, if its id is absent under the source view or the view
 * there is of another class.
 */
package com.melvavel.android.ui.activities.videos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvavel.android.R;
import com.google.android.exoplayer2.ui.PlayerView;

public class VideoPlayActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind call.
   */
  private VideoPlayActivity target;

  @UiThread
  public VideoPlayActivity_ViewBinding(VideoPlayActivity target) {
    // With the decor view as root, any view in the activity's window can be found, including the
    // player's controls.
    this(target, target.getWindow().getDecorView());
  }

  @CallSuper
  @Override
  public void unbind() {
    VideoPlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call hits the exception above instead of running
    // again.
    this.target = null;

    // After this, every view field on the activity reads null, so code touching them after unbind
    // must check for that.
    target.playerView = null;
    target.close = null;
    target.ivClose = null;
    target.ivVolume = null;
    target.tvPer = null;
    target.rlSpeed = null;
    target.ivCrop = null;
    target.ivBrowse = null;
    target.ivSettings = null;
    target.tvSpeed = null;
    target.tvNetwork = null;
    target.cbLoopOne = null;
    target.ivLock = null;
    target.settingsView = null;
    target.networkStreamView = null;
    target.exoPre = null;
    target.exoNext = null;
    target.ivPip = null;
    target.ivOrientation = null;
    target.tvOk = null;
    target.tvCancel = null;
    target.tvTitle = null;
    target.tvSubtitle = null;
    target.tvDialogTitle = null;
    target.subTitleView = null;
    target.edNetworkSource = null;
    target.pipOrientaionView = null;
    target.progressBar = null;
    target.subTitleOnline = null;
    target.exoForwardNew = null;
    target.exoRewindNew = null;
    target.ibBackgroundPlay = null;
    target.ivScreenShot = null;
    target.ivAnimate = null;
  }

  @UiThread
  public VideoPlayActivity_ViewBinding(VideoPlayActivity target, View source) {
    // Stored first so that unbind can later reach the same activity. No lookup depends on it.
    this.target = target;

    // The ids starting with exo_ further down are resolved from the same root as every other view
    // here.
    target.playerView = Utils.findRequiredViewAsType(source, R.id.player, "field 'playerView'", PlayerView.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.linear_close, "field 'close'", ViewGroup.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", AppCompatImageView.class);
    target.ivVolume = Utils.findRequiredViewAsType(source, R.id.iv_volume, "field 'ivVolume'", ImageButton.class);
    target.tvPer = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tvPer'", TextView.class);
    target.rlSpeed = Utils.findRequiredViewAsType(source, R.id.rl_speed, "field 'rlSpeed'", RelativeLayout.class);
    target.ivCrop = Utils.findRequiredViewAsType(source, R.id.iv_crop_strech, "field 'ivCrop'", ImageButton.class);
    target.ivBrowse = Utils.findRequiredViewAsType(source, R.id.iv_browse, "field 'ivBrowse'", ImageButton.class);
    target.ivSettings = Utils.findRequiredViewAsType(source, R.id.iv_settings, "field 'ivSettings'", ImageButton.class);
    target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tvSpeed'", TextView.class);
    target.tvNetwork = Utils.findRequiredViewAsType(source, R.id.tv_network, "field 'tvNetwork'", TextView.class);
    target.cbLoopOne = Utils.findRequiredViewAsType(source, R.id.cb_loop_one, "field 'cbLoopOne'", AppCompatCheckBox.class);
    target.ivLock = Utils.findRequiredViewAsType(source, R.id.iv_lock_visible, "field 'ivLock'", ImageButton.class);
    // settingsView and networkStreamView use the untyped lookup, so they are plain View fields and
    // accept any view class at these ids.
    target.settingsView = Utils.findRequiredView(source, R.id.menu_video_play, "field 'settingsView'");
    target.networkStreamView = Utils.findRequiredView(source, R.id.rl_network, "field 'networkStreamView'");
    target.exoPre = Utils.findRequiredViewAsType(source, R.id.exo_prev, "field 'exoPre'", ImageButton.class);
    target.exoNext = Utils.findRequiredViewAsType(source, R.id.exo_next, "field 'exoNext'", ImageButton.class);
    target.ivPip = Utils.findRequiredViewAsType(source, R.id.iv_pip, "field 'ivPip'", ImageButton.class);
    target.ivOrientation = Utils.findRequiredViewAsType(source, R.id.iv_orientation, "field 'ivOrientation'", ImageButton.class);
    target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubtitle'", TextView.class);
    target.tvDialogTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'tvDialogTitle'", TextView.class);
    // CaptionsView comes from this package, so the view at subtile_view must be that class or a
    // subclass, or the lookup throws.
    target.subTitleView = Utils.findRequiredViewAsType(source, R.id.subtile_view, "field 'subTitleView'", CaptionsView.class);
    target.edNetworkSource = Utils.findRequiredViewAsType(source, R.id.ed_network_stream, "field 'edNetworkSource'", EditText.class);
    target.pipOrientaionView = Utils.findRequiredViewAsType(source, R.id.pip_orientation, "field 'pipOrientaionView'", ViewGroup.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    // Untyped lookup, like settingsView: any view class at this id is accepted.
    target.subTitleOnline = Utils.findRequiredView(source, R.id.tv_subtitle_online, "field 'subTitleOnline'");
    target.exoForwardNew = Utils.findRequiredViewAsType(source, R.id.exo_ffwd_new, "field 'exoForwardNew'", ImageButton.class);
    target.exoRewindNew = Utils.findRequiredViewAsType(source, R.id.exo_rew_new, "field 'exoRewindNew'", ImageButton.class);
    target.ibBackgroundPlay = Utils.findRequiredViewAsType(source, R.id.iv_background_play, "field 'ibBackgroundPlay'", ImageButton.class);
    target.ivScreenShot = Utils.findRequiredViewAsType(source, R.id.iv_screen_shot, "field 'ivScreenShot'", ImageButton.class);
    // Lookups run one by one, so a failure at any of them stops construction with the earlier
    // fields already assigned.
    target.ivAnimate = Utils.findRequiredViewAsType(source, R.id.iv_animate, "field 'ivAnimate'", ImageView.class);
  }
}
