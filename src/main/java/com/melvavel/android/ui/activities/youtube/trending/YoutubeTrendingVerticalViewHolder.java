/*
 * Holds one trending section row and exposes its bound inner RecyclerView, so the outer adapter
 * can give it a layout manager, an adapter and a snap helper. setData only records the section
 * through the base class.
 */
package com.melvavel.android.ui.activities.youtube.trending;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvavel.android.R;
import com.melvavel.android.ui.activities.videos.BaseViewHolder;

public class YoutubeTrendingVerticalViewHolder extends BaseViewHolder<VerticalItemYoutubeVideo>
    implements View.OnClickListener {

  @BindView(R.id.recycler_view)
  RecyclerView verticalRecyclerView;

  private String theme;


  public RecyclerView getVerticalRecyclerView() {
    return verticalRecyclerView;
  }

  public YoutubeTrendingVerticalViewHolder(View view) {
    super(view);
    // This fills verticalRecyclerView; getVerticalRecyclerView returns null until it has run.
    ButterKnife.bind(this, view);
  }


  @Override public void onClick(View v) {
    switch (v.getId()) {
    }
  }


  @Override public void setData(VerticalItemYoutubeVideo verticalItemYoutubeVideo, int position) {
    // The inner list's content is set by the outer adapter's bind, not here.
    super.setData(verticalItemYoutubeVideo, position);
  }
}
