/*
 * Binds a playlist search result to its row. The base class records the item, the title is set,
 * and Glide loads the small image URL into the thumbnail.
 */
package com.melvavel.android.ui.activities.youtube.search.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvavel.android.App;
import com.melvavel.android.R;
import com.melvavel.android.ui.activities.youtube.search.models.YoutubeSearchItem;
import com.bumptech.glide.Glide;

public class YoutubePlaylistViewHolder extends YoutubeSearchResultItemViewHolder {

    public final ImageView itemThumbnailView;
    public final TextView itemTitleView;
    public final TextView itemStreamCountView;
    public final TextView itemUploaderView;

    /**
     * The views are found once per holder, so each later bind only writes to the cached
     * references.
     */
    public YoutubePlaylistViewHolder(View v) {
        super(v);
        itemThumbnailView = v.findViewById(R.id.itemThumbnailView);
        itemTitleView = v.findViewById(R.id.itemTitleView);
        itemStreamCountView = v.findViewById(R.id.itemStreamCountView);

        itemUploaderView = v.findViewById(R.id.itemUploaderView);
    }



    @Override
    public void setData(YoutubeSearchItem resultItem) {
        // Storing the item through super keeps getSearchItem in step with what this row shows.
        super.setData(resultItem);

        itemTitleView.setText(resultItem.title);
        // Uses the application context, so the image load is not tied to any activity's lifecycle.
        Context context = App.getInstance().getApplicationContext();
        Glide.with(context).load(resultItem.smallImageUrl).into(itemThumbnailView);
    }
}
