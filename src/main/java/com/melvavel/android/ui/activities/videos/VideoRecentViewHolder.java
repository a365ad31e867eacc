/*
 * Renders one recently watched video row and turns taps into events on the app's event bus.
 * setData hands the item to setRecentView, which fills the texts and stores the item as a tag on
 * the row and its content layout. It also stores a share path as a tag on the settings button,
 * loads a thumbnail through Glide and shows the watched percentage. onClick reads those tags back.
 * The settings button opens a popup whose delete and share actions post a VideoFileOffset or a
 * ShareEvent; any other click posts the tagged VideoRecentTemplate itself.
 */
package com.melvavel.android.ui.activities.videos;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.support.v7.widget.PopupMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvavel.android.App;
import com.melvavel.android.AppEventBus;
import com.melvavel.android.R;
import com.melvavel.android.ShareEvent;
import com.melvavel.android.util.PreferenceUtil;
import com.melvavel.android.util.Util;
import com.bumptech.glide.Glide;
import com.raltebex.appthemehelper.ThemeStore;
import com.raltebex.appthemehelper.util.ATHUtil;

import java.io.File;

/**
 * Class to hold the recent video info
 */

public class VideoRecentViewHolder extends BaseViewHolder<VideoRecentTemplate> implements View.OnClickListener {

  @BindView(R.id.iv_video_view)
  ImageView ivVideo;

  @BindView(R.id.tv_video_duration)
  TextView tvVideoDuration;

  @BindView(R.id.tv_video_title)
  TextView tvVideoTitle;

  @BindView(R.id.tv_size)
  TextView tvSize;

  @BindView(R.id.tv_modified)
  TextView tvModified;

  @BindView(R.id.tv_per)
  TextView tvPercentage;

  @BindView(R.id.progress_bar)
  ProgressBar progressBar;

  @BindView(R.id.tv_recent)
  TextView tvRecent;

  @BindView(R.id.tv_dimension)
  TextView tvDimension;

  @BindView(R.id.iv_settings)
  ImageView ivSettings;

  @BindView(R.id.linear_video_content)
  LinearLayout linearVideoContent;

  /**
   * Placeholder drawable for Glide. It stays 0 when the theme matches none of light, Dark or
   * Night, and otherwise keeps its value from the last bind.
   */
  private int resId;
  /**
   * Read once when the holder is built, so a later theme change affects only holders created
   * afterwards.
   */
  private final String theme;

  public VideoRecentViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
    theme = PreferenceUtil.getInstance(itemView.getContext()).getTheme();
  }

  private void setRecentView(VideoRecentTemplate videoRecentTemplate) {
    tvRecent.setTextColor(ThemeStore.accentColor(itemView.getContext()));
    // The row and its inner layout carry the same tag, so a click on either resolves to the same
    // item in onClick.
    itemView.setOnClickListener(this);
    linearVideoContent.setOnClickListener(this);
    setTextOnTextView(videoRecentTemplate.videoName, tvVideoTitle);
    setTextOnTextView(videoRecentTemplate.duration, tvVideoDuration);
    tvSize.setTextColor(ThemeStore.accentColor(itemView.getContext()));
    setTextOnTextView(videoRecentTemplate.size, tvSize);
    setTextOnTextView(videoRecentTemplate.dimension, tvDimension);
    setTextOnTextView(videoRecentTemplate.viewOnlyDate, tvModified);
    itemView.setTag(com.melvavel.android.R.id.id_recent_item, videoRecentTemplate);
    linearVideoContent.setTag(com.melvavel.android.R.id.id_recent_item, videoRecentTemplate);
    ivSettings.setOnClickListener(this);

    if (Uri.parse(videoRecentTemplate.videoUri).getScheme() != null) {
      if (Uri.parse(videoRecentTemplate.videoUri).getScheme().startsWith("http") ||
              Uri.parse(videoRecentTemplate.videoUri).getScheme().startsWith("https")) {
        ivSettings.setTag(com.melvavel.android.R.id.id_share, videoRecentTemplate.videoUri.toString());
      } else {
        ivSettings.setTag(com.melvavel.android.R.id.id_share, Uri.parse(videoRecentTemplate.videoUri).getPath());
      }
    } else {
      ivSettings.setTag(com.melvavel.android.R.id.id_share, Uri.parse(videoRecentTemplate.videoUri).getPath());
    }

    if ("light".equalsIgnoreCase(theme)) {
      resId = R.drawable.video_place_holder;
    } else if ("Dark".equalsIgnoreCase(theme) || "Night".equalsIgnoreCase(theme)) {
      resId = R.drawable.video_place_holder_night;
    }
    ivSettings.setImageResource(R.drawable.ic_dots_vertical_black);
    ivSettings.setColorFilter(ATHUtil.resolveColor(ivSettings.getContext(), R.attr.iconColor), PorterDuff.Mode.SRC_IN);

    // A missing URI, or one without a path, falls back to a File with an empty path rather than
    // handing null to Glide.
    File file = videoRecentTemplate.videoUri == null ? new File("")
            : Uri.parse(videoRecentTemplate.videoUri).getPath() == null
            ? new File("") : new File(Uri.parse(videoRecentTemplate.videoUri).getPath());
    // Uses the application context, so the request is not tied to this row's activity. The same
    // resId serves while loading, on error and for a null model.
    Glide.with(App.getInstance().getApplicationContext())
          .load(file)
          .placeholder(resId)
          .error(resId)
          .dontAnimate()
          .fallback(resId)
          .into(ivVideo);


    // Both values must be positive, which also rules out division by zero. Example: progress 30000
    // and duration 120000 give 25.0, so the text reads 25% and the bar is set to 25. The cast
    // truncates, so 99.9 shows as 99.
    if (videoRecentTemplate.currentProgressRecentVideo > 0 && videoRecentTemplate.durationLong > 0) {
      double perVal = ((double) videoRecentTemplate.currentProgressRecentVideo / videoRecentTemplate.durationLong) * 100;
      if (perVal > 0) {
          progressBar.setVisibility(View.VISIBLE);
          tvPercentage.setText((int) perVal + "%");
          progressBar.setProgress((int) perVal);
          progressBar.requestLayout();
          // setProgressTintList exists only from API 21, so older devices keep the bar's default
          // colour.
          if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            progressBar.setProgressTintList(ColorStateList.valueOf(ThemeStore.accentColor(itemView.getContext())));
          }
        } else {
          progressBar.setVisibility(View.GONE);
          tvPercentage.setText("");
        }
    } else {
      // Recycled rows may still show an earlier item's progress, so the bar and text are reset
      // explicitly.
      progressBar.setVisibility(View.GONE);
      tvPercentage.setText("");
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.iv_settings:
        showSettings(view);
        break;
      // The content layout and any other view using this listener fall through to the same branch.
      // Its tag must hold a VideoRecentTemplate, as set in setRecentView.
      case R.id.linear_video_content:
      default:
        VideoRecentTemplate recentTemplate = (VideoRecentTemplate) view.getTag(com.melvavel.android.R.id.id_recent_item);
        AppEventBus.getInstance().getEventBus().post(recentTemplate);
        break;
    }
  }

  /**
   * Shows the options popup menu of a recent item
   * @param v View
   */

  private void showSettings(View v) {
    PopupMenu popup = new PopupMenu(Util.getPopupTheme(v.getContext()), v);
    popup.inflate(R.menu.option_recent_list);
    popup.setOnMenuItemClickListener(item -> {
      switch (item.getItemId()) {
        case R.id.action_delete:
          // Deletion is left to whatever handles VideoFileOffset on the bus; this posts one with
          // pos set to 0.
          VideoFileOffset fileOffset = new VideoFileOffset();
          fileOffset.pos = 0;
          AppEventBus.getInstance().getEventBus().post(fileOffset);
          break;
        case R.id.action_share:
          ShareEvent shareEvent = new ShareEvent();
          // Only the settings button opens this popup, so v is that button and carries the share
          // tag set in setRecentView.
          shareEvent.filePath = (String) v.getTag(com.melvavel.android.R.id.id_share);
          AppEventBus.getInstance().getEventBus().post(shareEvent);
          break;
      }
      // Returning false reports the item click as not consumed by this listener.
      return false;
    });
    popup.show();
  }

  @Override
  public void setData(VideoRecentTemplate data, int position) {
    // The base call runs first; all view filling happens in setRecentView.
    super.setData(data, position);
    setRecentView(data);
  }
}
