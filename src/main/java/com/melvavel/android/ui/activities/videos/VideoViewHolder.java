/*
 * Binds one VideoTemplate into a video list row and turns user actions on that row into events on
 * the app event bus. setData fills the text views, works out the "new" badge and the duplicate
 * count, and picks the theme-based background and thumbnail placeholder. It also stores the row
 * position and the template on the row's views as tags. The click, long-click and popup-menu
 * handlers read only those tags, so setData must run before any of them fire. Subscribers
 * elsewhere act on the posted VideoFileOffset, ActionModeCallback, ShareEvent and VideoTemplate
 * objects.
 */
package com.melvavel.android.ui.activities.videos;

import android.graphics.PorterDuff;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.util.Date;

public class VideoViewHolder extends BaseViewHolder<VideoTemplate> implements View.OnClickListener, View.OnLongClickListener {

    @BindView(R.id.iv_video_view)
    ImageView ivVideoLink;

    @BindView(R.id.tv_video_title)
    TextView tvVideoTitle;

    @BindView(R.id.tv_video_duration)
    TextView tvVideoDuration;

    @BindView(R.id.tv_modified)
    TextView tvVideoModified;

    @BindView(R.id.tv_new)
    TextView tvNew;

    @BindView(R.id.tv_size)
    TextView tvVideoSize;

    @BindView(R.id.iv_settings)
    ImageView ivSettings;

    @BindView(R.id.linear_video_content)
    LinearLayout linear_video_content;

    @BindView(R.id.tv_dimension)
    TextView tvDimension;

    @BindView(R.id.tv_frequency)
    TextView tvFrequency;

    /**
     * Theme name read once when the holder is built, so a theme change affects only holders
     * created afterwards.
     */
    String theme;
    /**
     * Placeholder drawable chosen in setData for the current theme and passed to Glide.
     */
    private int resId;

    public VideoViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        theme = PreferenceUtil.getInstance(itemView.getContext()).getTheme();
    }

    /**
     * A video counts as new when it was modified after the stored app exit time. With exit time
     * 1000 and modifiedTime 1500 the result is true; with no stored exit time (0 or less) it is
     * always false.
     */
    private boolean isNewVideoAvailable(long modifiedTime) {
        boolean isNew = false;
        long appTime = PreferenceUtil.getInstance(App.getInstance()).getAppExitTime();
        if (appTime > 0) {
            Date dateModifiedFile = new Date(modifiedTime);
            Date dateInPref = new Date(appTime);
            isNew = dateModifiedFile.after(dateInPref);
        }
        return isNew;
    }


    private void showSettings(View v) {
        PopupMenu popup = new PopupMenu(Util.getPopupTheme(v.getContext()), v);
        popup.inflate(R.menu.options_video_list);
        popup.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.action_delete:
                    // The same VideoTemplate object is posted for delete and rename; subscribers
                    // tell the two apart only by isFromRename, so the flag must be set before
                    // posting.
                    VideoTemplate videoTemplate = (VideoTemplate) v.getTag(R.id.id_delete);
                    videoTemplate.isFromRename = false;
                    AppEventBus.getInstance().getEventBus().post(videoTemplate);
                    break;
                case R.id.action_rename:
                    VideoTemplate videoTemplateRename = (VideoTemplate) v.getTag(R.id.id_rename);
                    videoTemplateRename.isFromRename = true;
                    AppEventBus.getInstance().getEventBus().post(videoTemplateRename);
                    break;
                case R.id.action_share:
                    ShareEvent shareEvent = new ShareEvent();
                    shareEvent.filePath = (String) v.getTag(R.id.id_share);
                    // The tag is absent until setData has run, so it is checked before unboxing to
                    // avoid a NullPointerException.
                    if (v.getTag(R.id.is_from_hidden_folder) != null)
                        shareEvent.isFromHiddenFolder = (boolean) v.getTag(R.id.is_from_hidden_folder);
                    AppEventBus.getInstance().getEventBus().post(shareEvent);
                    break;
            }

            // Returning false leaves the click unconsumed by this listener.
            return false;
        });
        popup.show();


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_video_view:
            case R.id.linear_video_content:
                // The position comes from the tag written in setData, not from the holder, so it
                // reflects the most recent bind.
                final int posVid = (int) view.getTag(R.id.id_video);
                VideoFileOffset videoFileOffset = new VideoFileOffset();
                videoFileOffset.pos = posVid;
                AppEventBus.getInstance().getEventBus().post(videoFileOffset);
                break;

            case R.id.iv_settings:
                showSettings(view);
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Posts the row position so the action-mode owner can start selection from this row;
        // returning true consumes the long press so no click follows.
        final int posVid = (int) v.getTag(R.id.id_video);
        ActionModeCallback actionModeCallback = new ActionModeCallback();
        actionModeCallback.pos = posVid;
        AppEventBus.getInstance().getEventBus().post(actionModeCallback);
        return true;
    }

    @Override
    public void setData(VideoTemplate data, int pos) {
        super.setData(data, pos);
        setTextOnTextView(data.videoName, tvVideoTitle);
        setTextOnTextView(data.duration, tvVideoDuration);
        tvVideoSize.setTextColor(ThemeStore.accentColor(itemView.getContext()));
        tvNew.setTextColor(ThemeStore.accentColor(itemView.getContext()));
        setTextOnTextView(data.size, tvVideoSize);
        setTextOnTextView(data.viewOnlyDate, tvVideoModified);
        setTextOnTextView(data.dimension, tvDimension);

        // Duplicate counts above 10 show as "10+": a count of 12 displays "10+", while 10 displays
        // "10".
        if (data.isFromFilterDuplicate) {
            String duplicateMaxCount = String.valueOf(data.duplicateCount);
            tvFrequency.setVisibility(View.VISIBLE);
            setTextOnTextView("" + (data.duplicateCount > 10 ? "10+" : duplicateMaxCount), tvFrequency);

        } else {
            tvFrequency.setVisibility(View.GONE);

        }

        // Writes the bind position and the "new" flag back into the shared data object, which
        // other code may read later.
        data.pos = pos;
        // Hidden-folder videos never get the "new" badge, whatever their modified date.
        if (!data.isFromHiddenFolder && isNewVideoAvailable(data.modifiedDate)) {
            data.isNewVideoAvailable = true;
            tvNew.setVisibility(View.VISIBLE);

        } else {
            data.isNewVideoAvailable = false;
            tvNew.setVisibility(View.GONE);
        }

        if (data.isBackgroundSelected) {
            if ("Dark".equalsIgnoreCase(theme) || "Night".equalsIgnoreCase(theme)) {
                itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.md_grey_800));
            } else {
                itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.bkg_row_selected));
            }
        } else
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.transparent));

        Object previewImage;
        File fileImage;

        // An unparsable or path-less URI falls back to an empty File, so Glide fails to load and
        // shows the placeholder.
        if (data.videoUri != null && Uri.parse(data.videoUri).getPath() != null) {
            fileImage = new File(Uri.parse(data.videoUri).getPath());
            previewImage = fileImage;
        } else {
            fileImage = new File("");
            previewImage = fileImage;
        }


        ivSettings.setOnClickListener(this::onClick);
        if (theme.equalsIgnoreCase("light") || "Light".equalsIgnoreCase(theme)) {
            resId = R.drawable.video_place_holder;

        } else if ("Night".equalsIgnoreCase(theme) || "Dark".equalsIgnoreCase(theme)) {
            resId = R.drawable.video_place_holder_night;
        } else
            resId = R.drawable.video_place_holder;
        ivSettings.setImageResource(R.drawable.ic_dots_vertical_black);
        ivSettings.setColorFilter(ATHUtil.resolveColor(ivSettings.getContext(), R.attr.iconColor), PorterDuff.Mode.SRC_IN);

        // Stored on every bind so a recycled row never keeps the previous item's hidden-folder
        // flag for sharing.
        ivSettings.setTag(R.id.is_from_hidden_folder, data.isFromHiddenFolder);

        // Hidden-folder items share the raw URI string; others share only the path part of their
        // URI.
        if (data.isFromHiddenFolder)
            ivSettings.setTag(R.id.id_share, data.videoUri);

        else if (data.videoUri != null)
            ivSettings.setTag(R.id.id_share, Uri.parse(data.videoUri).getPath());

        ivSettings.setTag(R.id.id_delete, data);
        ivSettings.setTag(R.id.id_rename, data);
        Glide.with(App.getInstance().getApplicationContext()).load(data.isFromHiddenFolder ? "file://" + fileImage.getPath() : previewImage).placeholder(resId).dontAnimate().centerCrop().into(ivVideoLink);

        // Thumbnail and row both carry the position so either tap reaches the same branch of
        // onClick.
        ivVideoLink.setTag(R.id.id_video, pos);
        ivVideoLink.setOnClickListener(this);
        linear_video_content.setTag(R.id.id_video, pos);
        linear_video_content.setOnClickListener(this);
        linear_video_content.setOnLongClickListener(this);
    }

}
