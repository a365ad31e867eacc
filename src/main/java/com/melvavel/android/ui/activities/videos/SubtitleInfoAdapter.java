/*
 * Shows online subtitle search results in a RecyclerView, one row per item, each drawn by
 * SubtitleInfoViewHolder. The adapter fills its own list from the constructor argument but hands
 * that list out through getList. Callers can change items' checked state in place and redraw with
 * refreshAdapter.
 */
package com.melvavel.android.ui.activities.videos;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvavel.android.R;
import com.melvavel.android.model.SubtitleInfo;

import java.util.ArrayList;
import java.util.List;

public class SubtitleInfoAdapter extends RecyclerView.Adapter<SubtitleInfoViewHolder> {

  /**
   * Filled once in the constructor; later changes to the list passed in do not reach the adapter.
   */
  private List<SubtitleInfo> subtitleInfoList = new ArrayList<>();

  public SubtitleInfoAdapter(List<SubtitleInfo> list) {
    this.subtitleInfoList.addAll(list);
  }

  @Override
  public int getItemCount() {
    return subtitleInfoList.size() == 0 ? 0 : subtitleInfoList.size();
  }

  public List<SubtitleInfo> getList(){
    return subtitleInfoList;
  }

  /**
   * Redraws every row; called after checked flags are changed through getList.
   */
  public void refreshAdapter(){
       notifyDataSetChanged();
  }

  @Override
  public void onBindViewHolder(SubtitleInfoViewHolder baseViewHolder,
      @SuppressLint("RecyclerView") int i) {
    baseViewHolder.setData(subtitleInfoList.get(i),i);
  }

  @Override
  public SubtitleInfoViewHolder onCreateViewHolder(
      ViewGroup viewGroup, int position) {
    final LayoutInflater inflater = (LayoutInflater) viewGroup.getContext()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    final View folderItem = inflater
        .inflate(R.layout.rv_subtile_online_item, viewGroup, false);
    return new SubtitleInfoViewHolder(folderItem);
  }
}
