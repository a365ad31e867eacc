/*
 * Feeds a RecyclerView of VideoTemplate items shown with VideoBrowseViewHolder rows from
 * video_play_browse_item, holding the caller's list by reference. Selection lives in each item's
 * isSelected flag. resetSelctedView marks one item, but the rows are only redrawn after a separate
 * refreshAdapter call.
 */
package com.melvavel.android.ui.activities.videos;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvavel.android.R;

import java.util.ArrayList;

/**
 * Adapter to the videos data to list
 */

public class VideoPlayBrowseAdapter extends RecyclerView.Adapter<VideoBrowseViewHolder> {
    private ArrayList<VideoTemplate> videoTemplateList;

    public VideoPlayBrowseAdapter(ArrayList<VideoTemplate> videoTemplateList) {
        this.videoTemplateList = videoTemplateList;
    }

    @Override
    public int getItemCount() {
        return videoTemplateList == null ? 0 : videoTemplateList.size();
    }

    public void refreshAdapter(){
        notifyDataSetChanged();
    }

    /**
     * pos must be in 0..size-1, or get throws IndexOutOfBoundsException after every flag has
     * already been cleared. Example: with 4 items and pos 2, the flags become false, false, true,
     * false.
     */
    public void resetSelctedView(int pos){
        // only the item at pos stays selected
        for (VideoTemplate videoTemplate : videoTemplateList) {
            videoTemplate.isSelected = false;
        }
        videoTemplateList.get(pos).isSelected = true;
    }

    @Override
    public void onBindViewHolder(VideoBrowseViewHolder holder, int position) {
        holder.setData(videoTemplateList.get(position),position);
    }

    @Override
    public VideoBrowseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.video_play_browse_item, parent, false);
        return new VideoBrowseViewHolder(view);
    }

}
