/*
 * Adapts the list of MainScreenModel tiles to grid cells inflated from
 * learn_main_screen_item_tuple. Each cell is a LearnMainScreenViewHolder that shows the tile image
 * and opens the category listing when tapped.
 */
package com.melvavel.android.ui.learn;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvavel.android.R;
import com.melvavel.android.ui.activities.videos.BaseViewHolder;

import java.util.List;

/**
 * The holder type is the generic BaseViewHolder, so this adapter depends only on setData; the
 * concrete holder is chosen in onCreateViewHolder.
 */
public class LearnMainScreenAdapter extends RecyclerView.Adapter<BaseViewHolder<MainScreenModel>> {
    private List<MainScreenModel> mainScreenModelList;

    public LearnMainScreenAdapter(List<MainScreenModel> mainScreenModelList) {
        this.mainScreenModelList = mainScreenModelList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return mainScreenModelList == null ? 0 : mainScreenModelList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<MainScreenModel> holder, int position) {
        // Holders are recycled, so setData must reset everything the cell shows for the given
        // model.
        holder.setData(mainScreenModelList.get(position), position);
    }

    @NonNull
    @Override
    public BaseViewHolder<MainScreenModel> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.learn_main_screen_item_tuple, parent, false);
        // Every cell uses the same view type and layout, so viewType is ignored.
        return new LearnMainScreenViewHolder(view);
    }
}
