/*
 * Display data for one search result; mapping needs thumbnails non-null.
 */
package com.melvavel.android.ui.activities.youtube.search.models;

public class YoutubeSearchResultItemSnippet {
    public String channelId;
    public String channelTitle;
    public String description;
    public YoutubeSearchResultItemThumbnails thumbnails;
    public String title;
    public String publishedAt;
}
