/*
 * Drives a panel, already present in the activity layout, that lists the videos of one folder in a
 * RecyclerView and slides up from the bottom. The constructor only stores its arguments, and
 * nothing touches views until init runs. init finds the panel, animates it in, sets the title,
 * attaches a VideoPlayBrowseAdapter and loads the slide-down animation that close and the close
 * button use later. Row taps are handled in VideoBrowseViewHolder, not here.
 */
package com.melvavel.android.ui.activities.videos;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.melvavel.android.App;
import com.melvavel.android.R;

import java.util.ArrayList;

public class VideoBrowseView
        implements View.OnClickListener {
    private final ArrayList<VideoTemplate> mediaSource;
    private Animation slide_down;
    private View videoBrowse;
    private final Activity mActivity;
    private int fileOffset;
    private VideoAlbumInfo videoAlbumInfo;
    private VideoPlayBrowseAdapter videoPlayBrowseAdapter;

    public interface VideoClickListener {
        public void onVideoClick(int pos);
    }

    public VideoBrowseView(Activity activity, ArrayList<VideoTemplate> mediaSource,
                           VideoClickListener videoClickListener,
                           int selectedFileOffset,
                           VideoAlbumInfo videoAlbumInfo) {
        this.mActivity = activity;
        this.mediaSource = mediaSource;
        this.fileOffset = selectedFileOffset;
        this.videoAlbumInfo = videoAlbumInfo;

    }

    public void close() {
        fromBottomToTop(slide_down, false);
    }

    /**
     * Before init, videoBrowse is null, so this does nothing. Afterwards it hides the separate
     * linear_close view whenever the panel is not visible; isShown also returns false if any
     * ancestor is hidden, not only when the panel was just set to GONE.
     */
    public void fromBottomToTop(Animation animation, boolean shouldShow) {
        if (videoBrowse != null) {
            videoBrowse.setAnimation(animation);
            videoBrowse.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
            View linearClose = mActivity.findViewById(R.id.linear_close);
            if (!videoBrowse.isShown()) {
                linearClose.setVisibility(View.GONE);
            }
        }
    }

    public View getVideoBrowse() {
        return videoBrowse;
    }

    /**
     * Must run before resetSelectedView, because that method uses the adapter created here.
     * slide_down is also null until the last step, so an earlier close passes a null animation.
     */
    public void init() {
        videoBrowse = mActivity.findViewById(R.id.video_browse_layout);
        Animation slide_up = AnimationUtils.loadAnimation(App.getInstance(), R.anim.push_up_in);
        fromBottomToTop(slide_up, true);
        videoBrowse.findViewById(R.id.iv_close).setOnClickListener(this);
        TextView view = videoBrowse.findViewById(R.id.tv_folder_name);
        if (videoAlbumInfo != null && mediaSource != null) {
            // With a folder named "Camera" and 12 items, the title reads "Camera ( 12 )". If
            // either the album or the list is null, the title falls back to the fixed label "All
            // Videos".
            view.setText(videoAlbumInfo.getBucketDisplayName() + " " + "(" + " " + mediaSource.size() + " " + ")");
        } else {
            view.setText("All Videos");
        }

        RecyclerView recyclerView = mActivity.findViewById(R.id.browse_list);
        videoPlayBrowseAdapter = new VideoPlayBrowseAdapter(mediaSource);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(videoPlayBrowseAdapter);
        videoPlayBrowseAdapter.notifyDataSetChanged();
        // Scrolls the list to the offset given to the constructor, so the currently selected video
        // is in view when the panel opens.
        linearLayoutManager.scrollToPosition(fileOffset);
        slide_down = AnimationUtils.loadAnimation(App.getInstance(), R.anim.push_down_out);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            fromBottomToTop(slide_down, false);
        }
    }

    /**
     * Only the right padding is set; the other sides are forced to 0.
     */
    public void setCloseBtnPadding(float padding) {
        if (this.videoBrowse != null) {
            if (this.videoBrowse.findViewById(R.id.iv_close) != null) {
                this.videoBrowse.findViewById(R.id.iv_close).setPadding(0, 0, (int) padding, 0);
            }
        }
    }

    /**
     * The offset is stored and passed on to the adapter, which updates its selection before being
     * refreshed so the highlighted row changes.
     */
    public void resetSelectedView(int fileOffset) {
        this.fileOffset = fileOffset;
        videoPlayBrowseAdapter.resetSelctedView(fileOffset);
        videoPlayBrowseAdapter.refreshAdapter();
    }
}
