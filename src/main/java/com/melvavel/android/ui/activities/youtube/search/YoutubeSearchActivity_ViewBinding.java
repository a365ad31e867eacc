/*
 * Connects the activity's view fields to views found by id in the given root and routes clicks on
 * the search button to onSearchYoutubeButtonClicked through a debouncing listener. The
 * one-argument constructor uses the window's decor view as the root. unbind undoes all of it and
 * may run only once.
 */
package com.melvavel.android.ui.activities.youtube.search;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvavel.android.R;
import com.melvavel.android.ui.bottombar.BaseActivity_ViewBinding;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

public class YoutubeSearchActivity_ViewBinding extends BaseActivity_ViewBinding {
  private YoutubeSearchActivity target;

  private View fabSearchYoutube;

  @UiThread
  public YoutubeSearchActivity_ViewBinding(YoutubeSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YoutubeSearchActivity_ViewBinding(final YoutubeSearchActivity target, View source) {
    // The base class binding runs first with the same target and root.
    super(target, source);

    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type throws instead of leaving
    // a null field.
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", MaterialSearchView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.youtubeSearchResultView = Utils.findRequiredViewAsType(source, R.id.search_results_recycler_view, "field 'youtubeSearchResultView'", YoutubeSearchResultView.class);
    target.loadingView = Utils.findRequiredView(source, R.id.loading_progress_bar, "field 'loadingView'");
    target.suggestionsRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_search_suggestions, "field 'suggestionsRecyclerView'", RecyclerView.class);
    target.searchResultsContainer = Utils.findRequiredView(source, R.id.rl_search_results, "field 'searchResultsContainer'");
    View view = Utils.findRequiredView(source, R.id.fab_search_youtube, "method 'onSearchYoutubeButtonClicked'");
    // Kept so unbind can remove the click listener.
    fabSearchYoutube = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSearchYoutubeButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    YoutubeSearchActivity target = this.target;
    // The target is cleared first, so a second call fails here rather than touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
    target.toolbar = null;
    target.youtubeSearchResultView = null;
    target.loadingView = null;
    target.suggestionsRecyclerView = null;
    target.searchResultsContainer = null;

    // Removing the listener stops clicks from reaching the activity once its fields are null.
    fabSearchYoutube.setOnClickListener(null);
    fabSearchYoutube = null;

    super.unbind();
  }
}
