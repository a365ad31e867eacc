/*
 * Contract between the search screen and its result list: items are set or appended, the caller
 * supplies the next-page token, and the list asks for that page through OnLoadNextPageListener,
 * handing the token back.
 */
package com.melvavel.android.ui.activities.youtube.search;

import com.melvavel.android.ui.activities.youtube.search.models.YoutubeSearchItem;

import java.util.List;

public interface YoutubeSearchResultView {

    void appendSearchResults(List<YoutubeSearchItem> items);

    void disableLoadMore();

    void enableLoadMore();

    void loadingMore(boolean loading);

    void setNextPageToken(String nextPage);

    void setOnLoadNextPageListener(OnLoadNextPageListener listener);

    void setSearchResults(List<YoutubeSearchItem> items);

    void setYoutubeSearchItemClickListener(YoutubeSearchResultView.OnYoutubeSearchItemClickListener listener);

    interface OnLoadNextPageListener {
        void loadNextPage(String pageToken);
    }

    interface OnYoutubeSearchItemClickListener {
        void onYoutubeSearchItemClicked(YoutubeSearchItem item);
    }
}
