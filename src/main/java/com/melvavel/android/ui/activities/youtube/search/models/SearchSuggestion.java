/*
 * One search suggestion, flagged by whether it came from history.
 */
package com.melvavel.android.ui.activities.youtube.search.models;

public class SearchSuggestion {
    public boolean fromHistory;
    public String suggestion;

    public SearchSuggestion(String suggestion, boolean fromHistory) {
        this.fromHistory = fromHistory;
        this.suggestion = suggestion;
    }

    public SearchSuggestion() {
    }
}
