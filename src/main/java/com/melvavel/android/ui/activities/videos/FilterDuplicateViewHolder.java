/*
 * Binds the filter row of the video list. ButterKnife fills the two views in the constructor, and
 * setData tints the icon with the theme's iconColor and makes the label open the video filter
 * screen.
 */
package com.melvavel.android.ui.activities.videos;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvavel.android.R;
import com.melvavel.android.util.Util;
import com.raltebex.appthemehelper.util.ATHUtil;

public class FilterDuplicateViewHolder extends BaseViewHolder<FilterDuplicate> {

    @BindView(R.id.tv_filter_duplicate)
    TextView tvFilterDuplicate;
    @BindView(R.id.iv_filter)
    ImageView ivFilterDuplicate;

    public FilterDuplicateViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void setData(FilterDuplicate data, int position) {
        super.setData(data, position);

        ivFilterDuplicate.setColorFilter(ATHUtil.resolveColor(itemView.getContext(), R.attr.iconColor));
        // The cast requires the item view to have been inflated with an Activity context; any
        // other context throws ClassCastException on click.
        tvFilterDuplicate.setOnClickListener(v -> Util.navigateFilterVideo("Hamburger Drawer", (Activity) itemView.getContext()));
    }
}
