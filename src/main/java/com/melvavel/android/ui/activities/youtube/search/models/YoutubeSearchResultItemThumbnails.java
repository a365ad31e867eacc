/*
 * Thumbnail sizes; JSON key "default" maps to _default, which the search mapping reads.
 */
package com.melvavel.android.ui.activities.youtube.search.models;

import com.google.gson.annotations.SerializedName;

public class YoutubeSearchResultItemThumbnails {
    public  @SerializedName("default")
    YoutubeSearchResultItemThumbnail _default;
    public YoutubeSearchResultItemThumbnail medium;
    public YoutubeSearchResultItemThumbnail high;
}
