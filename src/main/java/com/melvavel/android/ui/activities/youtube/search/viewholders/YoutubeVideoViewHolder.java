/*
 * Binds a video search result to its row and passes taps on the row to a listener supplied at
 * construction. The constructor finds the views, forces the duration text to white and registers
 * the holder as the row's click handler. setData stores the item through the base class, fills the
 * title, a combined views-and-age line, uploader and duration, then loads the big image. A tap
 * reports whatever item setData stored last, so before the first bind it would pass null.
 */
package com.melvavel.android.ui.activities.youtube.search.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvavel.android.App;
import com.melvavel.android.R;
import com.melvavel.android.ui.activities.youtube.DateUtils;
import com.melvavel.android.ui.activities.youtube.Utils;
import com.melvavel.android.ui.activities.youtube.search.YoutubeSearchResultView;
import com.melvavel.android.ui.activities.youtube.search.models.YoutubeSearchItem;
import com.bumptech.glide.Glide;

public class YoutubeVideoViewHolder extends YoutubeSearchResultItemViewHolder
        implements View.OnClickListener {

    public final TextView itemVideoTitleView;
    public final TextView itemAdditionalDetails;
    public final TextView itemDurationView;
    public final ImageView itemThumbnailView;
    public final TextView itemUploaderView;

    private YoutubeSearchResultView.OnYoutubeSearchItemClickListener youtubeSearchItemClickListener;

    public YoutubeVideoViewHolder(View v,
                           YoutubeSearchResultView.OnYoutubeSearchItemClickListener youtubeSearchItemClickListener) {
        super(v);
        itemAdditionalDetails = v.findViewById(R.id.itemAdditionalDetails);
        itemThumbnailView = v.findViewById(R.id.itemThumbnailView);
        itemVideoTitleView = v.findViewById(R.id.itemVideoTitleView);
        itemUploaderView = v.findViewById(R.id.itemUploaderView);
        itemDurationView = v.findViewById(R.id.itemDurationView);
        // Set once in code, this colour overrides the layout's duration text colour on every row.
        itemDurationView.setTextColor(itemDurationView.getContext().getResources().getColor(R.color.md_white_1000));
        this.youtubeSearchItemClickListener = youtubeSearchItemClickListener;
        // Registering here rather than in setData gives a recycled row one listener, while only
        // the stored item changes between binds.
        v.setOnClickListener( this);
    }

    @Override
    public void onClick(View v) {
        // The item is read at click time, so a recycled row reports the item from its latest bind.
        youtubeSearchItemClickListener.onYoutubeSearchItemClicked(getSearchItem());
    }

    @Override
    public void setData(YoutubeSearchItem resultItem) {
        super.setData(resultItem);

        itemVideoTitleView.setText(resultItem.title);
        // Produces text shaped like "<views> views | <age> ago", with the count formatted by
        // Utils.format and the age derived from publishedAt by DateUtils.
        itemAdditionalDetails.setText(String.format("%s views | %s ago", Utils.format(resultItem.views),
                DateUtils.getDurationInDaysHrsMin(resultItem.publishedAt)));

        itemUploaderView.setText(resultItem.uploader);
        itemDurationView.setText(resultItem.duration);

        Context context = App.getInstance().getApplicationContext();
        // The video row uses bigImageUrl, whereas the channel and playlist rows load
        // smallImageUrl.
        Glide.with(context).load(resultItem.bigImageUrl).into(itemThumbnailView);
    }
}
