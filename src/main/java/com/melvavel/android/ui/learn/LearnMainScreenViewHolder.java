/*
 * A grid cell for one learn tile: it shows the tile's drawable and, when tapped, starts
 * LearnListingActivity with the tile's title as the category key.
 */
package com.melvavel.android.ui.learn;

import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvavel.android.R;
import com.melvavel.android.ui.activities.videos.BaseViewHolder;

class LearnMainScreenViewHolder extends BaseViewHolder<MainScreenModel> {
    @BindView(R.id.iv_tuple)
    AppCompatImageView ivTuple;

    public LearnMainScreenViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void setData(MainScreenModel mainScreenModel, int position) {
        super.setData(mainScreenModel, position);
        // getId holds the drawable resource id given in the model, not a view id.
        ivTuple.setImageResource(mainScreenModel.getId());
        // The listener is set again on every bind and captures the current model, so a recycled
        // cell opens the category it now shows.
        ivTuple.setOnClickListener(view -> {
            Intent intent = new Intent(ivTuple.getContext(), LearnListingActivity.class);
            // LearnListingActivity reads this same key to pick its category.
            intent.putExtra("intent_data_key", mainScreenModel.getTitle());
            ivTuple.getContext().startActivity(intent);
        });
    }
}
