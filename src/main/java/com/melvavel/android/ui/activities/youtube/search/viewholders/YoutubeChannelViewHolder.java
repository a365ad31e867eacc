/*
 * Binds a channel search result to its row. The base class stores the item, then the title and
 * description views are filled and Glide loads the small image into the circular thumbnail.
 */
package com.melvavel.android.ui.activities.youtube.search.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melvavel.android.App;
import com.melvavel.android.R;
import com.melvavel.android.ui.activities.youtube.search.models.YoutubeSearchItem;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

public class YoutubeChannelViewHolder extends YoutubeSearchResultItemViewHolder {

    public final CircleImageView itemThumbnailView;
    public final TextView itemTitleView;
    public final TextView itemAdditionalDetailView;
    public final TextView itemChannelDescriptionView;

    /**
     * Each view is looked up once here, so setData, which runs on every bind, does not repeat
     * findViewById.
     */
    public YoutubeChannelViewHolder(View v) {
        super(v);
        itemThumbnailView = v.findViewById(R.id.itemThumbnailView);
        itemTitleView = v.findViewById(R.id.itemTitleView);
        itemAdditionalDetailView = v.findViewById(R.id.itemAdditionalDetails);
        itemChannelDescriptionView = v.findViewById(R.id.itemChannelDescriptionView);
    }

    @Override
    public void setData(YoutubeSearchItem resultItem) {
        // Calling super first stores the item, so getSearchItem returns this row's current
        // channel.
        super.setData(resultItem);

        itemTitleView.setText(resultItem.title);
        itemChannelDescriptionView.setText(resultItem.description);

        // Glide is given the application context rather than the view's, so the load follows the
        // application's lifetime instead of an activity's.
        Context context = App.getInstance().getApplicationContext();
        Glide.with(context).load(resultItem.smallImageUrl).into(itemThumbnailView);
    }
}
