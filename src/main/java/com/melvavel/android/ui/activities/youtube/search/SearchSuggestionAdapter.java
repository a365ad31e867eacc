/*
 * Feeds a RecyclerView with search suggestion rows, each showing the text and, for history
 * entries, a history icon and a clear button. Callers replace the whole list through one of the
 * refresh overloads, either with plain strings tagged by a single fromHistory flag or with ready
 * SearchSuggestion objects, and each refresh rebinds every row. Row taps and clear-button taps go
 * to the shared OnSearchSuggestionClickListener, carrying the suggestion last bound to that row.
 */
package com.melvavel.android.ui.activities.youtube.search;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvavel.android.R;
import com.melvavel.android.ui.activities.youtube.search.models.SearchSuggestion;

import java.util.ArrayList;
import java.util.List;

public class SearchSuggestionAdapter extends RecyclerView.Adapter<SearchSuggestionAdapter.SearchSuggestionViewHolder> {
   /**
    * Null until a list is supplied; getItemCount treats null as zero rows, so the view starts
    * empty.
    */
   private List<SearchSuggestion> suggestions;
   private OnSearchSuggestionClickListener searchSuggestionClickListener;

   /**
    * Leaves the list null, so nothing is shown until refresh is called.
    */
   public SearchSuggestionAdapter(OnSearchSuggestionClickListener searchSuggestionClickListener) {
      this.searchSuggestionClickListener = searchSuggestionClickListener;
   }

   public SearchSuggestionAdapter(List<SearchSuggestion> suggestions, OnSearchSuggestionClickListener searchSuggestionClickListener) {
      this.suggestions = suggestions;
      this.searchSuggestionClickListener = searchSuggestionClickListener;
   }

   @Override
   public int getItemCount() {
      return suggestions == null ? 0 : suggestions.size();
   }

   /**
    * Wraps every string with the same fromHistory flag, so one call yields either all-history or
    * all-non-history rows; a null list is ignored and the current rows stay.
    */
   public void refresh(List<String> suggestions, boolean fromHistory) {
      if (suggestions == null) return;
      List<SearchSuggestion> searchSuggestions = new ArrayList<>(suggestions.size());
      for (String suggestion : suggestions) {
         searchSuggestions.add(new SearchSuggestion(suggestion, fromHistory));
      }
      this.suggestions = searchSuggestions;
      notifyDataSetChanged();
   }

   /**
    * Stores the given list reference directly; unlike the string overload, a null list is accepted
    * and empties the view.
    */
   public void refresh(List<SearchSuggestion> suggestions) {
      this.suggestions = suggestions;
      notifyDataSetChanged();
   }

   @Override
   public void onBindViewHolder(@NonNull SearchSuggestionViewHolder searchSuggestionViewHolder, int position) {
      searchSuggestionViewHolder.bindSuggestion(suggestions.get(position));
   }

   @Override
   @NonNull
   public SearchSuggestionViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
      return new SearchSuggestionViewHolder(LayoutInflater
          .from(viewGroup.getContext())
          .inflate(R.layout.search_suggestion, viewGroup, false),
          searchSuggestionClickListener);
   }

   public interface OnSearchSuggestionClickListener {
      void onSuggestionClicked(SearchSuggestion suggestion);

      void onSuggestionDeleted(SearchSuggestion suggestion);
   }

   public static class SearchSuggestionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

      ImageView clearHistoryView, historyIconView;
      TextView suggestionView;
      private OnSearchSuggestionClickListener searchSuggestionClickListener;
      /**
       * Reassigned on every bind, so both click handlers report whichever suggestion this recycled
       * row currently shows.
       */
      private SearchSuggestion searchSuggestion;

      public SearchSuggestionViewHolder(View itemView, OnSearchSuggestionClickListener searchSuggestionClickListener) {
         super(itemView);
         this.suggestionView = itemView.findViewById(R.id.tv_suggestion);
         this.historyIconView = itemView.findViewById(R.id.iv_history);
         this.clearHistoryView = itemView.findViewById(R.id.iv_clear_history);
         // The clear icon reports a deletion, separately from the row-wide click handler
         // registered below.
         this.clearHistoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (searchSuggestionClickListener != null)
                  searchSuggestionClickListener.onSuggestionDeleted(searchSuggestion);
            }
         });
         this.searchSuggestionClickListener = searchSuggestionClickListener;
         itemView.setOnClickListener(this);
      }

      public void bindSuggestion(SearchSuggestion suggestion) {
         this.searchSuggestion = suggestion;
         this.suggestionView.setText(suggestion.suggestion);
         // Both history views toggle together; GONE removes them from the layout instead of
         // leaving blank space.
         if (suggestion.fromHistory) {
            historyIconView.setVisibility(View.VISIBLE);
            clearHistoryView.setVisibility(View.VISIBLE);
         } else {
            historyIconView.setVisibility(View.GONE);
            clearHistoryView.setVisibility(View.GONE);
         }
      }

      @Override
      public void onClick(View v) {
         if (searchSuggestionClickListener != null)
            searchSuggestionClickListener.onSuggestionClicked(searchSuggestion);
      }
   }
}
