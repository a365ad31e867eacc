/*
 * Gson maps three JSON keys onto public fields. The transient flag is skipped by Gson in both
 * directions, so selection state never enters or leaves through JSON.
 */
package com.melvavel.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * One result of the online subtitle search (a JSON object of the search answer). Only the fields
 * the app reads are mapped. The checked flag is the row's selection in the result list and is
 * never read from JSON.
 */
public class SubtitleInfo {
    @SerializedName("SubFileName")
    public String fileName;
    @SerializedName("SubDownloadLink")
    public String downlaodLink;
    @SerializedName("MovieName")
    public String movieName;

    /**
     * Starts false on every parsed object.
     */
    private transient boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
