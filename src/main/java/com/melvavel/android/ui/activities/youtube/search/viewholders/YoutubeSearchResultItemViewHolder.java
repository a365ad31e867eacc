/*
 * Base holder for search result rows that keeps the most recently bound item, so subclasses and
 * click handlers can read it back through getSearchItem.
 */
package com.melvavel.android.ui.activities.youtube.search.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melvavel.android.ui.activities.youtube.search.models.YoutubeSearchItem;

public class YoutubeSearchResultItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * Null until the first setData call, and replaced on each rebind of a recycled row.
     */
    private YoutubeSearchItem searchItem;

    public YoutubeSearchResultItemViewHolder(View itemView) {
        super(itemView);
    }

    public void setData(YoutubeSearchItem resultItem) {
        this.searchItem = resultItem;
    }

    public YoutubeSearchItem getSearchItem() {
        return searchItem;
    }
}
