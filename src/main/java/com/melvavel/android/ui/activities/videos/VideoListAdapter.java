/*
 * Feeds a RecyclerView with VideoTemplate rows, each shown by a VideoViewHolder inflated from
 * item_view_holder. The constructor keeps the caller's list as the shown list and a separate copy
 * as originalList. Passing getOriginalList back to setFilter therefore undoes any earlier filter.
 */
package com.melvavel.android.ui.activities.videos;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvavel.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter to the videos data to list
 */

public class VideoListAdapter extends RecyclerView.Adapter<VideoViewHolder> {
    private ArrayList<VideoTemplate> videoTemplateList;
    private ArrayList<VideoTemplate> originalList = new ArrayList<>();

    /**
     * The given list is held by reference, so setFilter changes the caller's list too.
     * originalList is a shallow snapshot taken here, and later edits to the caller's list do not
     * reach it.
     */
    public VideoListAdapter(ArrayList<VideoTemplate> videoTemplateList) {
        this.videoTemplateList = videoTemplateList;
        originalList.addAll(videoTemplateList);
    }

    @Override
    public int getItemCount() {
        return videoTemplateList == null ? 0 : videoTemplateList.size();
    }

    public ArrayList<VideoTemplate> getOriginalList() {
        return originalList;
    }

    public ArrayList<VideoTemplate> getVideoTemplateList() {
        return videoTemplateList;
    }

    public void refreshAdapter() {
      notifyDataSetChanged();
    }

    public void setFilter(List<VideoTemplate> list) {
        // Copied before the clear, since list may be the shown list itself.
        List<VideoTemplate> copy = new ArrayList<>();
        copy.addAll(list);
        if (!videoTemplateList.isEmpty())
          videoTemplateList.clear();
        // Example: the shown list has 5 items and the filter has 2, so the list is cleared, the 2
        // are added and getItemCount returns 2. notifyDataSetChanged then redraws every row.
        videoTemplateList.addAll(copy);
       refreshAdapter();
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        holder.setData(videoTemplateList.get(position),position);
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_view_holder, parent, false);
        return new VideoViewHolder(view);
    }

}
