/*
 * A row in the category video list, showing the title, a 1-based chapter number and a thumbnail.
 * The video id is the text after the last slash of the item's URL. That id is put into a thumbnail
 * URL template and loaded with Glide, with a placeholder picked by the saved theme. Tapping the
 * row opens YouTubePlayerActivity with the same id.
 */
package com.melvavel.android.ui.learn;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvavel.android.App;
import com.melvavel.android.R;
import com.melvavel.android.model.LearnListingData;
import com.melvavel.android.ui.activities.videos.BaseViewHolder;
import com.melvavel.android.ui.activities.youtube.trending.YouTubePlayerActivity;
import com.melvavel.android.util.PreferenceUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

class LearnViewHolder extends BaseViewHolder<LearnListingData.CategoriesItemData> {
    @BindView(R.id.iv_video_view)
    ImageView ivVideoLink;
    @BindView(R.id.tv_video_title)
    TextView tvVideoTitle;
    @BindView(R.id.tv_chapter)
    TextView tvChapter;
    /**
     * Each '#' in this template is replaced with the video id to form the thumbnail address.
     */
    private String url = "https://img.youtube.com/vi/#/0.jpg";
    private final String theme;

    public LearnViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(itemView.getContext());
        // The theme is read once, when the holder is built, so a later theme change affects only
        // holders made after it.
        theme = preferenceUtil.getTheme();
    }

    @Override
    public void setData(LearnListingData.CategoriesItemData data, int position) {
        super.setData(data, position);
        tvVideoTitle.setText(data.title);
        // For "x/y/abc123" the last slash is at index 3, so the id is "abc123"; with no slash,
        // lastIndexOf gives -1 and the whole string becomes the id.
        int slashPosition = data.youtubeUrl.lastIndexOf("/");
        String videoId = data.youtubeUrl.substring(slashPosition + 1, data.youtubeUrl.length());
        String link = url.replaceAll("#", videoId);
        // "light" in any case, and any unknown value, gets video_place_holder; only "Night" or
        // "Dark" in any case gets the night placeholder.
        int placeHolder = !theme.equalsIgnoreCase("light") && !"Light".equalsIgnoreCase(theme) ? "Night".equalsIgnoreCase(theme) || "Dark".equalsIgnoreCase(theme) ? R.drawable.video_place_holder_night : R.drawable.video_place_holder : R.drawable.video_place_holder;
        // The position is 0-based, so the first row reads "Chapter: 1".
        int chapter = position + 1;
        tvChapter.setText("Chapter: " + chapter);
        // The application context ties the load to the app lifecycle rather than to the activity,
        // and DiskCacheStrategy.ALL keeps thumbnails on disk for reuse.
        Glide.with(App.getInstance().getApplicationContext()).load(link).placeholder(placeHolder).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivVideoLink);
        // The listener captures this bind's videoId, so a recycled row plays the video it now
        // shows.
        itemView.setOnClickListener(view -> {
            YouTubePlayerActivity.startInstance(itemView.getContext(),videoId,null);
        });
    }
}
