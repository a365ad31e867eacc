package com.melvavel.android.ui.activities.youtube.search.models;

/**
 * The mapping copies only kind from this object.
 */
public class YoutubeSearchResultItemId {
    public String channelId;
    public String kind;
    public String playlistId;
    public String videoId;
}
