/*
 * Binds one VideoTemplate to a list row: title, duration, size, date and dimension text, a Glide
 * thumbnail, and a background highlight when the item is selected. A tap on the thumbnail or the
 * row body does not call back directly. Instead it posts a VideoFileOffset carrying the row's
 * position on the shared AppEventBus, and a subscriber elsewhere reacts to it.
 */
package com.melvavel.android.ui.activities.videos;

import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvavel.android.App;
import com.melvavel.android.AppEventBus;
import com.melvavel.android.R;
import com.melvavel.android.util.PreferenceUtil;
import com.bumptech.glide.Glide;

import java.io.File;

public class VideoBrowseViewHolder extends BaseViewHolder<VideoTemplate> implements View.OnClickListener {



    @BindView(R.id.iv_video_view)
    ImageView ivVideoLink;
    @BindView(R.id.tv_video_title)
    TextView tvVideoTitle;
    @BindView(R.id.tv_video_duration)
    TextView tvVideoDuration;
    @BindView(R.id.tv_modified)
    TextView tvVideoModified;
    @BindView(R.id.tv_size)
    TextView tvVideoSize;

    @BindView(R.id.linear_video_content)
    LinearLayout linear_video_content;

    @BindView(R.id.tv_dimension)
    TextView tvDimension;


    String theme;

    private int resId;

    public VideoBrowseViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        theme = PreferenceUtil.getInstance(itemView.getContext()).getTheme();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_video_view:
            case R.id.linear_video_content:
                // The position comes from the tag that setData put on both clickable views.
                // Because holders are recycled, the tag always reflects the item currently bound
                // rather than the item the holder was created for.
                int tag_pos = (int) v.getTag(R.id.id_video);

                VideoFileOffset videoFileOffset = new VideoFileOffset();
                videoFileOffset.pos = tag_pos;
                AppEventBus.getInstance().getEventBus().post(videoFileOffset);

                break;
        }
    }

    @Override
    public void setData(VideoTemplate obj, int position) {
        super.setData(obj, position);

        setTextOnTextView(obj.videoName, tvVideoTitle);

        setTextOnTextView(obj.duration, tvVideoDuration);
        tvVideoSize.setTextColor(Color.WHITE);
        setTextOnTextView(obj.size, tvVideoSize);
        setTextOnTextView(obj.viewOnlyDate, tvVideoModified);
        setTextOnTextView(obj.dimension, tvDimension);
        // If videoUri is null or has no path, an empty File is loaded instead. The same drawable
        // serves as placeholder, error and fallback, so a row with no usable file still shows an
        // image.
        File imageUri = (obj.videoUri != null && Uri.parse(obj.videoUri).getPath() != null) ? new File(Uri.parse(obj.videoUri).getPath()) : new File("");
        resId = R.drawable.video_place_holder_night;
        Glide.with(App.getInstance().getApplicationContext()).load(imageUri).placeholder(resId).error(resId).fallback(resId).dontAnimate().into(ivVideoLink);
        // Both clickable views are retagged on every bind, so a recycled holder reports its new
        // position.
        ivVideoLink.setTag(R.id.id_video, position);
        ivVideoLink.setOnClickListener(this);

        linear_video_content.setTag(R.id.id_video, position);
        linear_video_content.setOnClickListener(this);
        // The background is set in both branches because a recycled row would otherwise keep the
        // highlight from the item it showed before.
        if (obj.isSelected) {

            itemView.setBackgroundResource(R.color.md_grey_900);
        } else {
            itemView.setBackgroundResource(R.color.transparent);
        }


    }
}
