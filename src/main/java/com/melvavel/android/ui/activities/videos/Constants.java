package com.melvavel.android.ui.activities.videos;

/**
 * Keys shared by the local video screens.
 */
public class Constants {

    /**
     * Last-tab key the all-videos screen passes to saveLastTab, next to "video" (folders),
     * "online_videos" and "learn".
     */
    public static final String ALL_VIDEOS = "all_videos";
}
