/*
 * A vertical list of video results that asks for more pages as the user nears its end.
 * setSearchResults replaces the results and appendSearchResults adds to them; both clear the
 * in-flight flag. On each scroll, preLoadAndCheckScrolling checks that paging is on, no load is in
 * flight and a next-page token exists, then shows a loader footer and passes the token to the
 * registered listener. The caller must supply a new token with each result.
 */
package com.melvavel.android.ui.activities.youtube.search;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.melvavel.android.App;
import com.melvavel.android.ui.activities.youtube.search.models.YoutubeSearchItem;

import java.util.List;

public class YoutubeSearchResultRecyclerView extends RecyclerView implements YoutubeSearchResultView {

    int visibleItemCount, totalItemCount;
    /**
     * A quarter of this, 3 by integer division, is the distance from the end that triggers loading
     * while scrolling.
     */
    int limit = 15;
    int page = 1;
    int previousFirstVisibleItem;
    int firstVisibleItem;
    /**
     * Set when a page request starts and cleared by a result or by loadingMore(false); while true,
     * it blocks duplicate requests.
     */
    boolean isLoadingMore = false;

    private LinearLayoutManager mLayoutManager;
    private YoutubeSearchResultView.OnYoutubeSearchItemClickListener youtubeSearchItemClickListener;
    private YoutubeVideosSearchResultAdapter searchResultAdapter;
    private boolean shouldLoadMore;
    /**
     * Null stops paging, even for a forced load.
     */
    public String mNextPageToken;
    private OnLoadNextPageListener onLoadNextPageListener;
    private int lastInScreen;

    public YoutubeSearchResultRecyclerView(Context context) {
        super(context);
        init();
    }

    public YoutubeSearchResultRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public YoutubeSearchResultRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mLayoutManager = new LinearLayoutManager(getContext());
        setLayoutManager(mLayoutManager);

        // The click listener is still null here; setYoutubeSearchItemClickListener later forwards
        // the real one to the adapter.
        searchResultAdapter = new YoutubeVideosSearchResultAdapter(youtubeSearchItemClickListener);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                preLoadAndCheckScrolling(limit / 4, false);
            }
        });
        setAdapter(searchResultAdapter);
    }

    @Override
    public void appendSearchResults(List<YoutubeSearchItem> items) {
        isLoadingMore = false;
        searchResultAdapter.append(items);
    }

    @Override
    public void disableLoadMore() {
        shouldLoadMore = false;
    }

    @Override
    public void enableLoadMore() {
        shouldLoadMore = true;
    }

    @Override
    public void loadingMore(boolean loading) {
        isLoadingMore = loading;
    }

    // Requests the next page once the last visible item is within the given distance of the end
    public void preLoadAndCheckScrolling(int whenSeenLastNItems, boolean forceLoadNewItems) {

        // Skipped while a page is in flight or paging is off.
        if (isLoadingMore) return;
        if (!shouldLoadMore) return;


        visibleItemCount = mLayoutManager.getChildCount();
        totalItemCount = mLayoutManager.getItemCount();
        firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();

        if (previousFirstVisibleItem != firstVisibleItem) {
            previousFirstVisibleItem = firstVisibleItem;
        }

        // Position just past the last visible row. Example with the scroll threshold of 3: 20
        // items, first visible 14 and 3 visible give 17, which is not below 20 - 3, so loading
        // goes ahead; first visible 13 gives 16 and returns.
        lastInScreen = firstVisibleItem + visibleItemCount;

        if (!forceLoadNewItems) {
            if (lastInScreen < (totalItemCount - whenSeenLastNItems)) {
                return;
            }
        }

        if (mNextPageToken == null) return;


        // When offline, the footer and the in-flight flag are skipped, yet the listener below is
        // still called with the token.
        if (App.getInstance().factory().appConnectivityHelper().isOnline()) {
            searchResultAdapter.showLoaderFooter();
            page++;
            isLoadingMore = true;
        }
        if (onLoadNextPageListener != null)
            onLoadNextPageListener.loadNextPage(mNextPageToken);
    }

    @Override
    public void setNextPageToken(String nextPage) {
        mNextPageToken = nextPage;
    }

    @Override
    public void setOnLoadNextPageListener(OnLoadNextPageListener listener) {
        onLoadNextPageListener = listener;
    }

    @Override
    public void setSearchResults(List<YoutubeSearchItem> items) {
        isLoadingMore = false;
        searchResultAdapter.refresh(items);
    }

    @Override
    public void setYoutubeSearchItemClickListener(YoutubeSearchResultView.OnYoutubeSearchItemClickListener listener) {
        // Keeps the listener and hands it to the adapter built in init.
        youtubeSearchItemClickListener = listener;
        searchResultAdapter.setYoutubeSearchItemClickListener(youtubeSearchItemClickListener);
    }
}
