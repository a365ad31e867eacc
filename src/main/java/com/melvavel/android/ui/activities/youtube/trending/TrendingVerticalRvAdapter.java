/*
 * Adapter for the outer list of trending sections, each shown as a nested vertical list of videos
 * with page snapping, plus an optional loading footer. Sections are appended one at a time through
 * addMoreVerticalList, which first removes the footer and then reports an insert at the old end of
 * the content. footerCount is the only footer state: showLoaderFooter sets it to 1, hideLoader
 * resets it to 0, and getFooterItemCount reports it.
 */
package com.melvavel.android.ui.activities.youtube.trending;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvavel.android.R;
import com.melvavel.android.views.HeaderFooterRecyclerAdapter;

import java.util.ArrayList;

public class TrendingVerticalRvAdapter extends HeaderFooterRecyclerAdapter {

  /**
   * Sections in display order; content positions index straight into this list.
   */
  ArrayList<VerticalItemYoutubeVideo> youtubeVideoArrayList = new ArrayList<>();

  private int footerCount ;

  void addMoreVerticalList(VerticalItemYoutubeVideo videoItem) {
    // The footer is removed before the content insert is notified, so the two changes are reported
    // one after the other; currentSize is the old content size, so with 3 sections the new one is
    // inserted at index 3.
    hideLoader();
    int currentSize = youtubeVideoArrayList.size();
    youtubeVideoArrayList.add(videoItem);
    notifyContentItemRangeInserted(currentSize, 1);
  }


  public int getContentItemCount() {
    return youtubeVideoArrayList.size();
  }

  protected int getFooterItemCount() {
    return footerCount;
  }

  protected int getHeaderItemCount() {
    return 0;
  }


  void hideLoader() {
    // The guard keeps a second hide from reporting the removal of a footer that is not shown.
    if (footerCount != 0) {
      footerCount = 0;
      notifyFooterItemRemoved(0);
    }
  }


  @Override
  protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
    YoutubeTrendingVerticalViewHolder mHolder = (YoutubeTrendingVerticalViewHolder) holder;
    mHolder.getVerticalRecyclerView()
        .setLayoutManager(new LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.VERTICAL, false));
    // A new inner adapter is built on every bind and wraps the section's video list directly.
    TrendingTabRvAdapter commonAdapter = new TrendingTabRvAdapter(youtubeVideoArrayList.get(position).getItemYoutubeVideoList());
    mHolder.getVerticalRecyclerView().setAdapter(commonAdapter);
    // A recycled row keeps the snap helper of its first bind; a second one would throw.
    PagerSnapHelper helper = new PagerSnapHelper();
    if (mHolder.getVerticalRecyclerView().getOnFlingListener() == null) helper.attachToRecyclerView(mHolder.getVerticalRecyclerView());
  }

  protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder holder, int position) {
  }

  protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder holder, int position) {
  }

  @Override
  protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater mInflater = (LayoutInflater) parent.getContext()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = mInflater.inflate(  R.layout.item_rv_trending_vertical, parent, false);
    return new YoutubeTrendingVerticalViewHolder(view);
  }

  protected RecyclerView.ViewHolder onCreateFooterItemViewHolder(ViewGroup parent, int viewType) {
    // Inflating with a null parent means layout parameters declared on the progress_bar root are
    // not applied.
    return new FooterViewHolder(
        LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_bar, null));
  }


  protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
    return null;
  }


  // Function to show loader footer bottom of the recyclerview
  public void showLoaderFooter() {
    // Fills the single footer slot and reports its insertion at footer index 0;
    // addMoreVerticalList or hideLoader later removes it.
    footerCount = 1;
    notifyFooterItemInserted(0);
  }

}
