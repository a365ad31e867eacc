/*
 * One search result: its kind and ids plus its snippet.
 */
package com.melvavel.android.ui.activities.youtube.search.models;

public class YoutubeSearchResultItem {
    public YoutubeSearchResultItemId id;
    public YoutubeSearchResultItemSnippet snippet;
}
