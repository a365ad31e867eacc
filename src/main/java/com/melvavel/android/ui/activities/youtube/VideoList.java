/*
 * Gson maps the response onto these fields by JSON name; keys the response leaves out stay null,
 * so the item list and the page info can be null.
 */
package com.melvavel.android.ui.activities.youtube;

import com.melvavel.android.ui.activities.youtube.trending.models.ItemYoutubeVideo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a videos.list response (details by ids, or the most popular chart). nextPageToken
 * is absent on the last page.
 */
public class VideoList {
    @SerializedName("kind")
    public String kind;
    @SerializedName("etag")
    public String etag;
    @SerializedName("nextPageToken")
    public String nextPageToken;
    @SerializedName("pageInfo")
    public PageInfo pageInfo;
    @SerializedName("items")
    public List<ItemYoutubeVideo> videoItemList;
}
