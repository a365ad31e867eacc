/*
 * One thumbnail image: its url and pixel size.
 */
package com.melvavel.android.ui.activities.youtube.search.models;

public class YoutubeSearchResultItemThumbnail {
    public String url;
    public int width;
    public int height;
}
