/*
 * Retrofit contract for search autocomplete suggestions: the caller passes the full endpoint, such
 * as the constant below, and the typed term is added as the q query parameter.
 */
package com.melvavel.android.ui.activities.youtube.search;

import com.melvavel.android.ui.activities.youtube.search.models.SearchAutocompleteResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface KeywordSearchAutoCompleteService {

  String KEYWORD_SEARCH_AUTO_COMPLETE_URL =
      "https://suggestqueries.google.com/complete/search?client=firefox&hl=fr&safe=off";

  @GET Call<SearchAutocompleteResponse> autoCompleteFor(@Url String url, @Query("q") String term);

}
