/*
 * Paging counts read from a search response's pageInfo.
 */
package com.melvavel.android.ui.activities.youtube.search.models;

public class PageInfo {
    public int resultsPerPage;
    public long totalResults;
}
