/*
 * Adapts the activity's shared list of VideoAlbumInfo rows to a RecyclerView with three row kinds.
 * Each item's getType() becomes its view type, onCreateViewHolder inflates the matching layout and
 * holder, and binding passes the item and its position to the holder's setData. The adapter keeps
 * the list it was given, not a copy, so it reflects the activity's in-place changes once notified.
 */
package com.melvavel.android.ui.activities.videos;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvavel.android.R;

import java.util.List;

class VideoFolderListAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private List<VideoAlbumInfo> videoAlbumInfoList;

    private boolean isFromDeepLink;

    public VideoFolderListAdapter(List<VideoAlbumInfo> videoAlbumInfoList) {
        this.videoAlbumInfoList = videoAlbumInfoList;
    }

    @Override
    public int getItemCount() {
        // The count is the list size, 0 for an empty list.
        return videoAlbumInfoList.size() == 0 ? 0 : videoAlbumInfoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type value chooses the holder in onCreateViewHolder, so every item's getType() must
        // be one of the three cases there.
        return videoAlbumInfoList.get(position).getType();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holderAny, int position) {
        holderAny.setData(videoAlbumInfoList.get(position), position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Folder rows, the recent entry and the filter row each get their own layout and holder
        // class.
        switch (viewType) {
            case VideoAlbumInfo.VIDEO_ALBUM_INFO:
                final LayoutInflater layoutInflater = (LayoutInflater) parent.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = layoutInflater.inflate(R.layout.rv_video_folder_item, parent, false);
                return new VideoFolderViewHolder(view);
            case VideoAlbumInfo.VIDEO_RECENT:
                final LayoutInflater layoutInflaterRecent = (LayoutInflater) parent.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = layoutInflaterRecent.inflate(R.layout.rv_recent_item_view, parent, false);
                return new VideoRecentViewHolder(view);
            case VideoAlbumInfo.FILTER_DUPLICATE:
                final LayoutInflater layoutInflaterFilterDuplicate = (LayoutInflater) parent.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = layoutInflaterFilterDuplicate.inflate(R.layout.filter_duplicate_layout, parent, false);
                return new FilterDuplicateViewHolder(view);
        }
        return null;
    }
}
