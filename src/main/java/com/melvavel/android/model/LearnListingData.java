/*
 * Gson fills these public fields through their SerializedName keys, so the Java field names can
 * change while the keys must match the JSON. Absent keys leave fields null.
 */
package com.melvavel.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the learn data JSON: {"categories": [{"categoryName": ..., "data": [{"title": ...,
 * "youtube_url": ...}]}]}.
 */
public class LearnListingData {
    @SerializedName("categories")
    public List<CategoriesData> categoriesDataList;

    public static class CategoriesData {
        @SerializedName("categoryName")
        public String categoryName;
        @SerializedName("data")
        public List<CategoriesItemData> categoriesItemDataList;
    }

    /**
     * One video entry within a category.
     */
    public static class CategoriesItemData {
        @SerializedName("title")
        public String title;
        @SerializedName("youtube_url")
        public String youtubeUrl;
    }
}
