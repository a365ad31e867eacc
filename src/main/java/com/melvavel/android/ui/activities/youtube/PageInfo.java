/*
 * Gson fills both counts by their JSON names; a missing key leaves 0.
 */
package com.melvavel.android.ui.activities.youtube;

import com.google.gson.annotations.SerializedName;

/**
 * Paging summary of a videos.list page.
 */
public class PageInfo {
    @SerializedName("totalResults")
    public long totalResults;
    @SerializedName("resultsPerPage")
    public int resultsPerPage;
}
