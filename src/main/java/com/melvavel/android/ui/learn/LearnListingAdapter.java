/*
 * Adapts a category's video items to rows inflated from learn_listing_item_tuple. Each row is
 * bound through LearnViewHolder, which receives the item and its position.
 */
package com.melvavel.android.ui.learn;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvavel.android.R;
import com.melvavel.android.model.LearnListingData;

import java.util.List;

public class LearnListingAdapter extends RecyclerView.Adapter<LearnViewHolder> {
    private List<LearnListingData.CategoriesItemData> categoriesListData;

    public LearnListingAdapter(List<LearnListingData.CategoriesItemData> categoriesListData) {
        this.categoriesListData = categoriesListData;
    }

    @Override
    public int getItemCount() {
        // A null list is allowed and counts as empty, which is what LearnListingActivity passes
        // when no category matches.
        return categoriesListData == null ? 0 : categoriesListData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull LearnViewHolder holder, int position) {
        // The position is passed on because the holder shows it as a 1-based chapter number.
        holder.setData(categoriesListData.get(position), position);
    }

    @NonNull
    @Override
    public LearnViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only so the layout params resolve.
        View view = layoutInflater.inflate(R.layout.learn_listing_item_tuple, parent, false);
        return new LearnViewHolder(view);
    }
}
