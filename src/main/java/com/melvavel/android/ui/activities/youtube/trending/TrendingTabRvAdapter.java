/*
 * Adapter that shows a flat list of trending videos, inflating one row per item and handing each
 * bind to the holder's setData together with the item and its position. The list reference is
 * stored as given rather than copied, so changes made to it elsewhere appear after refreshAdapter.
 */
package com.melvavel.android.ui.activities.youtube.trending;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvavel.android.R;
import com.melvavel.android.ui.activities.youtube.trending.models.ItemYoutubeVideo;

import java.util.List;

public class TrendingTabRvAdapter extends RecyclerView.Adapter<TrendingTabYoutubeVideoHolder> {

  private List<ItemYoutubeVideo> videoList;

  public TrendingTabRvAdapter(
      List<ItemYoutubeVideo> videoList) {
    this.videoList =   videoList;
  }


  @Override
  public int getItemCount() {
    // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
    return videoList == null ? 0 : videoList.size();
  }


  public void refreshAdapter()
  {
    // Redraws every row, since no finer change notification exists here; callers change the shared
    // list first and then call this.
    notifyDataSetChanged();
  }


  @Override
  public void onBindViewHolder(TrendingTabYoutubeVideoHolder holder, final int position) {
    holder.setData(videoList.get( position ), position);

  }


  @Override
  public TrendingTabYoutubeVideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater mInflater = (LayoutInflater)parent.getContext()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    // Passing false attaches nothing now and leaves attaching to the RecyclerView, while the
    // parent still supplies layout parameters.
    View view = mInflater.inflate(  R.layout.trending_videolist_item_tuple_full, parent, false);
    return new TrendingTabYoutubeVideoHolder(view);
  }



}
