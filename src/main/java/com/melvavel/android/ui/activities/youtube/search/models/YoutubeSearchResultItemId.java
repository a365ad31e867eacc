package com.melvavel.android.ui.activities.youtube.search.models;

/**
 * The mapping copies kind and the one id that the kind fills.
 */
public class YoutubeSearchResultItemId {
    public String channelId;
    public String kind;
    public String playlistId;
    public String videoId;
}
