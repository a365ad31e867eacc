/*
 * Fills one trending video row from a video model and opens the player when the row is tapped.
 * setData writes the title, published age, view and like counts, an optional comment count and the
 * duration. It then loads a thumbnail URL built from screen density and video id, and stores that
 * id as a view tag. onClick reads the tag back, so the tag written in setData is the only link
 * from a tap to the video it starts.
 */
package com.melvavel.android.ui.activities.youtube.trending;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvavel.android.App;
import com.melvavel.android.R;
import com.melvavel.android.ui.activities.videos.BaseViewHolder;
import com.melvavel.android.ui.activities.videos.VideoListActivity;
import com.melvavel.android.ui.activities.youtube.DateUtils;
import com.melvavel.android.ui.activities.youtube.Utils;
import com.melvavel.android.ui.activities.youtube.trending.models.ItemYoutubeVideo;
import com.melvavel.android.util.PreferenceUtil;
import com.bumptech.glide.Glide;

public class TrendingTabYoutubeVideoHolder extends BaseViewHolder<ItemYoutubeVideo>
    implements View.OnClickListener {

  @BindView(R.id.tv_like_count)
  TextView tvLikeCount;

  @BindView(R.id.tv_comment)
  TextView tvComment;

  @BindView(R.id.tv_video_title)
  TextView tvVideoTitle;

  @BindView(R.id.iv_video_view)
  ImageView ivVideoLink;
  
  @BindView(R.id.tv_view_count)
  TextView tvViewCount;
  @BindView(R.id.tv_published)
  TextView tvVideoPublished;

  @BindView(R.id.tv_time)
  TextView tvTime;

  private String theme;

  public TrendingTabYoutubeVideoHolder(View view) {
    super(view);
    // Binding fills the @BindView fields, so it must run before setData touches any of them.
    ButterKnife.bind(this, view);
    theme = PreferenceUtil.getInstance(view.getContext()).getTheme();
  }


  @Override
  public void onClick(View v) {
    // The video id comes from the tag written in setData, and startInstance does not use its third
    // argument.
    YouTubePlayerActivity.startInstance(v.getContext(), v.getTag(R.id.id_youtube_item).toString(),"");
    // Casts the row's context to an Activity for the transition, so rows must be inflated with an
    // activity context or this throws ClassCastException.
    VideoListActivity.bottomToTop((Activity) v.getContext());
  }


  @Override
  public void setData(ItemYoutubeVideo itemYoutubeVideo, int position) {
    super.setData(itemYoutubeVideo, position);
    setTextOnTextView(itemYoutubeVideo.snippet.title, tvVideoTitle);
    setTextOnTextView(DateUtils.getDurationInDaysHrsMin(itemYoutubeVideo.snippet.publishedAt), tvVideoPublished);
    setTextOnTextView(Utils.format(itemYoutubeVideo.statistics.viewCount), tvViewCount);
    setTextOnTextView(Utils.format(itemYoutubeVideo.statistics.likeCount), tvLikeCount);

    // The comment count arrives as a string. Null or empty hides the view; otherwise Long.valueOf
    // parses it and throws NumberFormatException on non-numeric text.
    if ( !TextUtils.isEmpty( itemYoutubeVideo.statistics.commentCount ) )
    {
      // Visibility is set in both branches because a recycled row may still carry the state left
      // by its previous item.
      tvComment.setVisibility( View.VISIBLE );
      setTextOnTextView(Utils.format(Long.valueOf(itemYoutubeVideo.statistics.commentCount)), tvComment);

    }
    else
    {
      tvComment.setVisibility( View.GONE );
    }
     setTextOnTextView( DateUtils.youTubeDurationFormat(itemYoutubeVideo.contentDetails.duration), tvTime);
    // The density scale factor, for example 2.0 on an xhdpi screen, goes with the id into
    // Utils.getYoutubeUrl to build the thumbnail URL.
    float density = App.getInstance().getApplicationContext().getResources().getDisplayMetrics().density;

    Glide.with(App.getInstance().getApplicationContext()).load(Utils.getYoutubeUrl( density, itemYoutubeVideo.id)).into(ivVideoLink);

    // The listener and tag are reset on every bind, so a recycled row always opens its current
    // video.
    itemView.setOnClickListener(this::onClick);
    itemView.setTag( R.id.id_youtube_item, itemYoutubeVideo.id );
  }
}
