/*
 * Backs a RecyclerView of search results that mixes video, channel and playlist rows with an
 * optional one-row loading footer. Results arrive either all at once through refresh, which
 * replaces the list, or page by page through append, which adds to it; both first drop the footer.
 * showLoaderFooter and hideLoader switch footerCount between 1 and 0, and getFooterItemCount
 * reports it to the base adapter. Each item's kind string picks a view type, the view type picks a
 * layout and holder, and binding hands the item to that holder's setData.
 */
package com.melvavel.android.ui.activities.youtube.search;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.melvavel.android.R;
import com.melvavel.android.ui.activities.youtube.search.models.YoutubeSearchItem;
import com.melvavel.android.ui.activities.youtube.search.models.YoutubeSearchItemType;
import com.melvavel.android.ui.activities.youtube.search.viewholders.YoutubeChannelViewHolder;
import com.melvavel.android.ui.activities.youtube.search.viewholders.YoutubePlaylistViewHolder;
import com.melvavel.android.ui.activities.youtube.search.viewholders.YoutubeSearchResultItemViewHolder;
import com.melvavel.android.ui.activities.youtube.search.viewholders.YoutubeVideoViewHolder;
import com.melvavel.android.ui.activities.youtube.trending.FooterViewHolder;
import com.melvavel.android.views.HeaderFooterRecyclerAdapter;

import java.util.List;

public class YoutubeVideosSearchResultAdapter extends HeaderFooterRecyclerAdapter {

    /**
     * Null until data arrives; the adapter keeps the very list it is given, so later appends add
     * into that list and not into a copy.
     */
    private List<YoutubeSearchItem> youtubeSearchItems;
    private YoutubeSearchResultView.OnYoutubeSearchItemClickListener youtubeSearchItemClickListener;
    /**
     * Either 0 or 1, the number of loading-footer rows now shown.
     */
    private int footerCount;

    /**
     * Starts with no items, so the content count stays 0 until append or refresh supplies a list.
     */
    public YoutubeVideosSearchResultAdapter(YoutubeSearchResultView.OnYoutubeSearchItemClickListener youtubeSearchItemClickListener) {
        this.youtubeSearchItemClickListener = youtubeSearchItemClickListener;
    }

    public YoutubeVideosSearchResultAdapter(List<YoutubeSearchItem> youtubeSearchItems, YoutubeSearchResultView.OnYoutubeSearchItemClickListener youtubeSearchItemClickListener) {
        this.youtubeSearchItems = youtubeSearchItems;
        this.youtubeSearchItemClickListener = youtubeSearchItemClickListener;
    }

    /**
     * Removes the loader first, then either adopts the list on the first page or adds it after the
     * current items; for example 20 items plus a page of 20 gives 40 rows. Both branches signal a
     * full data-set change.
     */
    public void append(List<YoutubeSearchItem> youtubeSearchItems) {
        hideLoader();
        if (this.youtubeSearchItems == null) {
            this.youtubeSearchItems = youtubeSearchItems;
            notifyDataSetChanged();
        } else {
            int oldPosition = this.youtubeSearchItems.size();
            this.youtubeSearchItems.addAll(youtubeSearchItems);
            notifyDataSetChanged();
        }
    }

    /**
     * Reports no header rows, so the header create and bind methods below return null or do
     * nothing.
     */
    @Override
    protected int getHeaderItemCount() {
        return 0;
    }

    /**
     * Treats a null list as empty so the adapter can be attached before the first load.
     */
    @Override
    public int getContentItemCount() {
        return youtubeSearchItems == null ? 0 : youtubeSearchItems.size();
    }

    /**
     * The item's kind picks its row: "youtube#channel" and "youtube#playlist" get their own, any
     * other kind is a video row.
     */
    @Override
    protected int getContentItemViewType(int position) {
        String type = youtubeSearchItems.get(position).type;
        if ("youtube#channel".equals(type)) return YoutubeSearchItemType.CHANNEL.getType();
        if ("youtube#playlist".equals(type)) return YoutubeSearchItemType.PLAYLIST.getType();
        return YoutubeSearchItemType.VIDEO.getType();
    }

    @Override
    protected int getFooterItemCount() {
        return footerCount;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    /**
     * Only video rows get the click listener; channel and playlist holders are built without one.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == YoutubeSearchItemType.VIDEO.getType())
            return new YoutubeVideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_youtube_search_video, parent, false), youtubeSearchItemClickListener);
        else if (viewType == YoutubeSearchItemType.CHANNEL.getType())
            return new YoutubeChannelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_youtube_search_channel, parent, false));
        else if (viewType == YoutubeSearchItemType.PLAYLIST.getType())
            return new YoutubePlaylistViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_youtube_search_playlist, parent, false));

        return null;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterItemViewHolder(ViewGroup parent, int viewType) {
        return new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_bar, parent, false));
    }

    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Every content holder is cast to YoutubeSearchResultItemViewHolder, so each holder built
     * above must be one.
     */
    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((YoutubeSearchResultItemViewHolder)holder).setData(youtubeSearchItems.get(position));
    }

    @Override
    protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Replaces the whole list; a null list shows no content rows, since getContentItemCount counts
     * it as 0.
     */
    public void refresh(List<YoutubeSearchItem> youtubeSearchItems) {
        hideLoader();

        this.youtubeSearchItems = youtubeSearchItems;
        notifyDataSetChanged();
    }

    public void setYoutubeSearchItemClickListener(YoutubeSearchResultView.OnYoutubeSearchItemClickListener onYoutubeSearchItemClickListener) {
        this.youtubeSearchItemClickListener = onYoutubeSearchItemClickListener;
    }

    /**
     * Announces a removal only when a footer is present, so a call with no footer shown changes
     * nothing.
     */
    void hideLoader() {
        if( footerCount != 0 ) {
            footerCount = 0;
            notifyFooterItemRemoved(0);
        }
    }

    /**
     * Sets exactly one footer row and announces it at footer index 0, the row that
     * onCreateFooterItemViewHolder fills with the progress_bar layout.
     */
    public void showLoaderFooter() {
        footerCount = 1;
        notifyFooterItemInserted(0);
    }
}
