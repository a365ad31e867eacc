/*
 * Deserialised search page; items feeds YoutubeSearchItem.map, which needs it non-null.
 */
package com.melvavel.android.ui.activities.youtube.search.models;

import java.util.List;

public class YoutubeSearchListResponse {
    public String regionCode;
    public List<YoutubeSearchResultItem> items;
    public String nextPageToken;
    public String prevPageToken;
    public PageInfo pageInfo;
}
