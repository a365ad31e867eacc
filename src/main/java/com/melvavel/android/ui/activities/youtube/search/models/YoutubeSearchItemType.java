/*
 * Row view types for the adapter; the three numbers must stay distinct.
 */
package com.melvavel.android.ui.activities.youtube.search.models;

public enum YoutubeSearchItemType {

    VIDEO(0), CHANNEL(1), PLAYLIST(2);
    int type;

    YoutubeSearchItemType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

}
