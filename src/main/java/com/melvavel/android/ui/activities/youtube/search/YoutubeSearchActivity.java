/*
 * Shows a list of online videos that starts with trending results for the stored country code and
 * switches to keyword results when the user submits a query or taps a suggestion. The
 * loadingTrending flag records which source filled the list last, and both the next-page callback
 * and onBackPressed branch on it. Typing in the search view fetches autocomplete suggestions,
 * while opening it shows saved search history. closeSearch and the search-view-closed listener
 * restore the results and the search button. Views must be bound in onCreate before setUpToolbar,
 * which reads children of the search view.
 */
package com.melvavel.android.ui.activities.youtube.search;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvavel.android.App;
import com.melvavel.android.R;
import com.melvavel.android.ga.GAUtils;
import com.melvavel.android.ui.activities.youtube.search.models.SearchAutocompleteResponse;
import com.melvavel.android.ui.activities.youtube.search.models.SearchSuggestion;
import com.melvavel.android.ui.activities.youtube.search.models.YoutubeSearchItem;
import com.melvavel.android.ui.activities.youtube.videodetails.YoutubeVideoDetailsActivity;
import com.melvavel.android.ui.bottombar.BaseActivity;
import com.melvavel.android.util.PreferenceUtil;
import com.raltebex.appthemehelper.ThemeStore;
import com.raltebex.appthemehelper.util.ATHUtil;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class YoutubeSearchActivity extends BaseActivity implements SearchSuggestionAdapter.OnSearchSuggestionClickListener {

    /**
     * Tab key passed to saveLastTab when the toolbar is set up.
     */
    public static String ONLINE_VIDEOS = "online_videos";
    @BindView(R.id.search_view)
    MaterialSearchView searchView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.search_results_recycler_view)
    YoutubeSearchResultView youtubeSearchResultView;
    @BindView(R.id.loading_progress_bar)
    View loadingView;
    @BindView(R.id.rv_search_suggestions)
    RecyclerView suggestionsRecyclerView;
    @BindView(R.id.rl_search_results)
    View searchResultsContainer;
    /**
     * Created in onCreate after the query listener is registered; it is only read when text
     * changes, by which point it is set.
     */
    KeywordSearchAutoCompleteService autoCompleteService;
    SearchSuggestionAdapter searchSuggestionAdapter;
    /**
     * True while paging should continue the trending feed, false after a keyword search succeeds;
     * starts true because onCreate loads trending first.
     */
    private boolean loadingTrending = true;
    /**
     * Keyword reused by loadVideosForKeywordForPage when the list asks for the next page of a
     * keyword search.
     */
    private String searchKeyword;

    /**
     * Returns the screen to the results state: closes the search view if it is open, then shows
     * the results and search button and hides the suggestion list.
     */
    private void closeSearch() {
        if (searchView.isSearchOpen()) searchView.closeSearch();
        findViewById(R.id.fab_search_youtube).setVisibility(View.VISIBLE);
        searchResultsContainer.setVisibility(View.VISIBLE);
        suggestionsRecyclerView.setVisibility(View.GONE);
    }

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity.getApplicationContext(), YoutubeSearchActivity.class));
    }

    /**
     * Fetches one more page of trending videos using the token handed over by the result view, and
     * appends rather than replaces.
     */
    private void loadTrendingVideosForPage(String page) {
        YoutubeApiServiceManager.getInstance().searchTrendingVideos(PreferenceUtil.getInstance(App.getInstance().getApplicationContext()).getCountryCode(),
                page,
                new YoutubeApiService.YoutubeSearchResultListener() {
                    @Override
                    public void onFailure(Throwable t) {
                        // Clears the in-flight flag in the result view so that further scrolling
                        // can request this page again.
                        loadingView.setVisibility(View.GONE);
                        youtubeSearchResultView.loadingMore(false);
                        Toast.makeText(YoutubeSearchActivity.this, "Something went wrong please check your connection settings", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResult(List<YoutubeSearchItem> searchResults, String nextPageToken) {
                        // Keeps paging on the trending source.
                        loadingTrending = true;
                        loadingView.setVisibility(View.GONE);
                        youtubeSearchResultView.appendSearchResults(searchResults);
                        youtubeSearchResultView.setNextPageToken(nextPageToken);
                    }
                });
    }

    /**
     * Starts a new keyword search: remembers the keyword for paging, leaves search mode and shows
     * the spinner until the first page arrives.
     */
    private void loadVideosForKeyword(final String keyword) {
        searchKeyword = keyword;
        closeSearch();
        loadingView.setVisibility(View.VISIBLE);
        YoutubeApiServiceManager.getInstance().searchByKeyword(keyword, new YoutubeApiService.YoutubeSearchResultListener() {
            @Override
            public void onFailure(Throwable t) {
                loadingView.setVisibility(View.GONE);
                youtubeSearchResultView.loadingMore(false);
                Toast.makeText(YoutubeSearchActivity.this, "Something went wrong please check your connection settings", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResult(List<YoutubeSearchItem> searchResults, String nextPageToken) {
                // Only a successful search switches paging and the back button to keyword mode; on
                // failure the flag keeps its previous value.
                loadingTrending = false;
                // Stores the keyword in search history only once results came back.
                PreferenceUtil.getInstance(getApplicationContext()).saveYoutubeSearchSuggestions(keyword);
                loadingView.setVisibility(View.GONE);
                // Replaces the list, unlike the trending-page and keyword-page loaders, which
                // append.
                youtubeSearchResultView.setSearchResults(searchResults);
                youtubeSearchResultView.setNextPageToken(nextPageToken);
            }
        });

    }

    /**
     * Loads a follow-up page of a keyword search; it leaves the spinner alone, because the result
     * view shows its own loader footer for this case.
     */
    private void loadVideosForKeywordForPage(final String keyword, String page) {

        searchKeyword = keyword;
        YoutubeApiServiceManager.getInstance().searchByKeywordForPage(keyword, page, new YoutubeApiService.YoutubeSearchResultListener() {
            @Override
            public void onFailure(Throwable t) {
                youtubeSearchResultView.loadingMore(false);
                Toast.makeText(YoutubeSearchActivity.this, "Something went wrong please check your connection settings", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResult(List<YoutubeSearchItem> searchResults, String nextPageToken) {
                PreferenceUtil.getInstance(getApplicationContext()).saveYoutubeSearchSuggestions(keyword);
                youtubeSearchResultView.appendSearchResults(searchResults);
                youtubeSearchResultView.setNextPageToken(nextPageToken);
            }
        });


    }

    /**
     * Enters search mode: hides the results and lists saved search history as suggestions, passing
     * true to refresh, whereas the autocomplete refresh passes false.
     */
    private void openSearch() {
        searchResultsContainer.setVisibility(View.GONE);
        suggestionsRecyclerView.setVisibility(View.VISIBLE);
        List<String> suggestions = PreferenceUtil.getInstance(getApplicationContext()).getYoutubeSearchSuggestions();
        searchSuggestionAdapter.refresh(suggestions, true);
    }

    private void setUpToolbar() {
        setTitle("Online Videos");
        super.setUpToolBar();
        super.openAndCloseDrawer();
        super.setUpNavigationView();
        navigationView.setCheckedItem(R.id.nav_trending);

        saveLastTab(ONLINE_VIDEOS);

        // Tints the search view's back button and text to the theme's icon and primary text
        // colors; these lookups need the views already bound.
        ImageButton backButton = searchView.findViewById(R.id.action_up_btn);
        backButton.setColorFilter(ATHUtil.resolveColor(this.getApplicationContext(), R.attr.iconColor));

        EditText searchTextView = searchView.findViewById(R.id.searchTextView);
        searchTextView.setTextColor(ATHUtil.resolveColor(this.getApplicationContext(), android.R.attr.textColorPrimary));
    }

    /**
     * Reloads page one of trending videos for the stored country code and replaces the list; used
     * at start and when backing out of a keyword search.
     */
    private void startLoadingTrendingVideos() {
        loadingView.setVisibility(View.VISIBLE);
        YoutubeApiServiceManager
                .getInstance()
                .searchTrendingVideos(
                        PreferenceUtil.getInstance(App.getInstance().getApplicationContext()).getCountryCode(),
                        new YoutubeApiService.YoutubeSearchResultListener() {
                            @Override
                            public void onFailure(Throwable t) {
                                loadingView.setVisibility(View.GONE);
                                youtubeSearchResultView.loadingMore(false);
                                Toast.makeText(YoutubeSearchActivity.this, "Something went wrong please check your connection settings", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResult(List<YoutubeSearchItem> searchResults, String nextPageToken) {
                                loadingTrending = true;
                                loadingView.setVisibility(View.GONE);
                                youtubeSearchResultView.setSearchResults(searchResults);
                                youtubeSearchResultView.setNextPageToken(nextPageToken);
                            }
                        });
    }

    /**
     * Back works in three steps: an open search view is closed first; otherwise, if keyword
     * results are showing, the trending feed is reloaded; only when trending is already showing
     * does the activity handle back normally. Example: after a search, closing the search view,
     * one press reloads trending and the next leaves.
     */
    @Override
    public void onBackPressed() {
        if (searchView.isSearchOpen()) {
            closeSearch();
        } else if (!loadingTrending) {
            // Set before the request, so a second press exits even if the trending reload has not
            // finished or fails.
            loadingTrending = true;
            startLoadingTrendingVideos();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binding must happen first, because setUpToolbar and every later step reads bound views.
        ButterKnife.bind(this);
        setUpToolbar();
        setStatusbarColor(ThemeStore.primaryColor(this));


        searchSuggestionAdapter = new SearchSuggestionAdapter(this);

        suggestionsRecyclerView.setLayoutManager(new LinearLayoutManager(this.getApplicationContext()));
        suggestionsRecyclerView.setAdapter(searchSuggestionAdapter);


        searchView.setHint("Search...");
        searchView.setHintTextColor(ATHUtil.resolveColor(this, android.R.attr.textColorPrimary));

        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Each text change sends the trimmed text to the autocomplete endpoint. A
                // successful response with a body replaces the suggestion list, and a failure is
                // ignored, leaving the previous suggestions in place.
                autoCompleteService.autoCompleteFor("https://suggestqueries.google.com/complete/search?client=firefox&hl=fr&safe=off", newText.trim()).enqueue(new Callback<SearchAutocompleteResponse>() {
                    @Override
                    public void onResponse(Call<SearchAutocompleteResponse> call, Response<SearchAutocompleteResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            SearchAutocompleteResponse autocompleteResponse = response.body();
                            searchSuggestionAdapter.refresh(autocompleteResponse.keywordsAsList(), false);
                        }
                    }

                    @Override
                    public void onFailure(Call<SearchAutocompleteResponse> call, Throwable t) {

                    }
                });
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Trimmed so the keyword sent and later stored carries no outer spaces.
                searchKeyword = query.trim();
                loadVideosForKeyword(searchKeyword);
                // Returning true reports the submit as handled.
                return true;
            }
        });
        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
                // Switches to history suggestions and hides the toolbar while the search view
                // covers it.
                openSearch();
                toolbar.setVisibility(View.GONE);
            }

            @Override
            public void onSearchViewClosed() {
                // Mirrors closeSearch and brings the toolbar back, covering the case where the
                // search view closes without closeSearch, such as through its own up button.
                toolbar.setVisibility(View.VISIBLE);
                searchResultsContainer.setVisibility(View.VISIBLE);
                suggestionsRecyclerView.setVisibility(View.GONE);
                findViewById(R.id.fab_search_youtube).setVisibility(View.VISIBLE);
            }
        });

        autoCompleteService = App.getInstance().factory().appNetworkManager().getDefaultRetrofit().create(KeywordSearchAutoCompleteService.class);


        youtubeSearchResultView.setYoutubeSearchItemClickListener(new YoutubeSearchResultView.OnYoutubeSearchItemClickListener() {
            @Override
            public void onYoutubeSearchItemClicked(YoutubeSearchItem item) {
                YoutubeVideoDetailsActivity.launch(YoutubeSearchActivity.this, item);
            }
        });
        // Paging must be enabled, or the result view never asks for more pages.
        youtubeSearchResultView.enableLoadMore();
        youtubeSearchResultView.setOnLoadNextPageListener(new YoutubeSearchResultView.OnLoadNextPageListener() {
            @Override
            public void loadNextPage(String token) {
                // The source of the next page follows the last successful load: trending with the
                // country code, or the keyword held in searchKeyword.
                if (loadingTrending) {
                    loadTrendingVideosForPage(token);
                } else {
                    loadVideosForKeywordForPage(searchKeyword, token);
                }
            }
        });

        // Initial content is page one of trending, matching loadingTrending's starting value.
        startLoadingTrendingVideos();
        App.getInstance().factory().getFirebaseAnalytics().sendScreenName(GAUtils.ALL_TRENDING);


        FloatingActionButton fab = findViewById(R.id.fab_search_youtube);
        String theme = PreferenceUtil.getInstance(this).getTheme();
        // The search button tint depends on the stored theme name: light and dark-family names get
        // the light accent color, and any other value gets the theme's primary attribute. The
        // light check matches only "light" and "Light", while the dark names ignore case.
        if ("light".equals(theme) || "Light".equals(theme)) {
            fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.accent_color_light)));
        } else if ("Dark".equalsIgnoreCase(theme) || "Night".equalsIgnoreCase(theme) || "Black".equalsIgnoreCase(theme)) {
            fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.accent_color_light)));
        } else {
            fab.setBackgroundTintList(ColorStateList.valueOf(ATHUtil.resolveColor(this, R.attr.beatsThemePrimary)));
        }
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.nav_trending_tab;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.options_youtube_search, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        // Hooks the search view to the toolbar's search item so that item opens it too, then
        // paints it with the theme's primary color.
        searchView.setMenuItem(item);
        int primaryColor = ThemeStore.primaryColor(this);
        searchView.setBackgroundColor(primaryColor);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_youtube_search;
    }

    @OnClick(R.id.fab_search_youtube)
    public void onSearchYoutubeButtonClicked() {
        // searchView is null after the bindings are cleared, so a late click does nothing.
        if (searchView == null) return;
        final View buttonView = findViewById(R.id.fab_search_youtube);
        App.getInstance().factory().getFirebaseAnalytics().sendEvent(GAUtils.ALL_TRENDING, "Search Youtube");
        if (!searchView.isSearchOpen()) {
            // The button stays hidden while search is open; closeSearch and the closed listener
            // show it again.
            buttonView.setVisibility(View.GONE);
            searchView.showSearch();
        }
    }

    @Override
    public void onSuggestionClicked(SearchSuggestion suggestion) {
        // A suggestion tap runs a fresh keyword search with the trimmed text.
        loadVideosForKeyword(suggestion.suggestion.trim());
    }

    @Override
    public void onSuggestionDeleted(SearchSuggestion suggestion) {
        // Deletes by reading the stored list, clearing it and saving back each entry that differs
        // from the deleted text, in list order. Every copy equal to the deleted text is dropped,
        // and the adapter is then refreshed from storage.
        List<String> suggestions = PreferenceUtil.getInstance(getApplicationContext()).getYoutubeSearchSuggestions();
        PreferenceUtil.getInstance(getApplicationContext()).clearYoutubeSearchSuggestions();
        for (String sugg :
                suggestions) {
            if (!sugg.equals(suggestion.suggestion))
                PreferenceUtil.getInstance(getApplicationContext()).saveYoutubeSearchSuggestions(sugg);
        }
        searchSuggestionAdapter.refresh(PreferenceUtil.getInstance(getApplicationContext()).getYoutubeSearchSuggestions(), true);
    }
}
