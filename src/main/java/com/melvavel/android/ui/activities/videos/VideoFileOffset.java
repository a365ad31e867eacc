/*
 * Event carrying the list position of a tapped video row, posted on the app event bus by
 * VideoBrowseViewHolder.
 */
package com.melvavel.android.ui.activities.videos;

public class VideoFileOffset {

    public int pos;

    public VideoFileOffset() {
    }

}
