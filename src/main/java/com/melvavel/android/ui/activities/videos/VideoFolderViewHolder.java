/*
 * Binds one folder row: the name, the video count in parentheses, an optional "videos" header, and
 * theme-colored header text and icon. setData stores the folder as a tag on the row layout and
 * makes the holder its click listener. A tap posts that stored folder on the app event bus, where
 * VideoFolderActivity.onTupleClick opens it. Because the tag is reset on every bind, a recycled
 * holder always posts the folder it currently shows.
 */
package com.melvavel.android.ui.activities.videos;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvavel.android.AppEventBus;
import com.melvavel.android.R;
import com.melvavel.android.util.PreferenceUtil;
import com.raltebex.appthemehelper.ThemeStore;
import com.raltebex.appthemehelper.util.ATHUtil;

public class VideoFolderViewHolder extends BaseViewHolder<VideoAlbumInfo> implements View.OnClickListener {
    @BindView(R.id.tv_video_folder_name)
    TextView tv_video_folder_name;
    @BindView(R.id.tv_folder)
    TextView tvVideoFolder;
    @BindView(R.id.linear_video_folder)
    LinearLayout linearVideoFolder;
    @BindView(R.id.tv_video_folder_count)
    TextView tvVideoFolderCount;
    @BindView(R.id.iv_video_folder)
    ImageView ivVideoFolder;
    private String theme;

    public VideoFolderViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
        theme = PreferenceUtil.getInstance(view.getContext()).getTheme();
    }

    @Override
    public void onClick(View v) {
        // The posted object is the VideoAlbumInfo tagged in setData, so the receiver gets the
        // row's own folder.
        AppEventBus.getInstance().getEventBus().post(linearVideoFolder.getTag(R.id.id_video_folder));
    }

    @Override
    public void setData(VideoAlbumInfo folder, int position) {
        super.setData(folder, position);
        tv_video_folder_name.setText(folder.getBucketDisplayName());
        // Count shown in parentheses; a folder of 12 videos shows "(12)".
        tvVideoFolderCount.setText("(" + folder.getVideoCount() + ")");
        // The "videos" header appears only on the row flagged as the first folder after a recent
        // entry.
        if (folder.isRecentAvailable) {
            tvVideoFolder.setText(itemView.getContext().getString(R.string.videos));
            tvVideoFolder.setVisibility(View.VISIBLE);
        } else {
            tvVideoFolder.setVisibility(View.GONE);
        }
        // Colors are applied again on every bind so recycled rows pick up the current accent and
        // icon colors.
        tvVideoFolder.setTextColor(ThemeStore.accentColor(itemView.getContext()));
        ivVideoFolder.setColorFilter(ATHUtil.resolveColor(itemView.getContext(), R.attr.iconColor));
        linearVideoFolder.setTag(R.id.id_video_folder, folder);
        linearVideoFolder.setOnClickListener(this);
    }
}
