/*
 * Flattens two response shapes into one Parcelable row model for the search list. The search
 * mapping reads id and snippet from each search result, and the video-list mapping reads the
 * richer video records, keeps only embeddable ones, and also fills bigImageUrl, duration and
 * views. Items move between components as Parcels, so writeToParcel and the Parcel constructor
 * must handle the same fields in the same order.
 */
package com.melvavel.android.ui.activities.youtube.search.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvavel.android.ui.activities.youtube.DateUtils;
import com.melvavel.android.ui.activities.youtube.ThumbnailsVideo;
import com.melvavel.android.ui.activities.youtube.VideoList;
import com.melvavel.android.ui.activities.youtube.trending.models.ItemYoutubeVideo;
import com.melvavel.android.ui.activities.youtube.trending.models.SnippetVideoList;

import java.util.ArrayList;
import java.util.List;

public class YoutubeSearchItem implements Parcelable {

    /**
     * Holds the result kind string that the adapter compares against "youtube#channel" and
     * "youtube#playlist" to pick a row type.
     */
    public String type;
    public String id;
    public String title;
    public String smallImageUrl;
    public String bigImageUrl;
    public String channelId;
    public String publishedAt;
    public String description;
    public String uploader;
    public String duration;
    public long views;

    public YoutubeSearchItem() {
    }

    /**
     * Maps search results one for one and in order; items must be non-null, and an empty list
     * gives an empty result.
     */
    public static List<YoutubeSearchItem> map(YoutubeSearchListResponse youtubeSearchListResponse) {
        List<YoutubeSearchItem> youtubeSearchItems = new ArrayList<>(youtubeSearchListResponse.items.size());

        for (YoutubeSearchResultItem youtubeSearchResultItem : youtubeSearchListResponse.items)
            youtubeSearchItems.add(map(youtubeSearchResultItem));

        return youtubeSearchItems;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the wire format: ten strings, then views as a long. writeString accepts
     * null, so fields left unset survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.smallImageUrl);
        dest.writeString(this.bigImageUrl);
        dest.writeString(this.channelId);
        dest.writeString(this.publishedAt);
        dest.writeString(this.description);
        dest.writeString(this.uploader);
        dest.writeString(this.duration);
        dest.writeLong(this.views);
    }

    /**
     * Reads in exactly the order writeToParcel writes; adding a field means adding it at the same
     * place in both.
     */
    protected YoutubeSearchItem(Parcel in) {
        this.type = in.readString();
        this.id = in.readString();
        this.title = in.readString();
        this.smallImageUrl = in.readString();
        this.bigImageUrl = in.readString();
        this.channelId = in.readString();
        this.publishedAt = in.readString();
        this.description = in.readString();
        this.uploader = in.readString();
        this.duration = in.readString();
        this.views = in.readLong();
    }

    public static final Creator<YoutubeSearchItem> CREATOR = new Creator<YoutubeSearchItem>() {
        @Override
        public YoutubeSearchItem createFromParcel(Parcel source) {
            return new YoutubeSearchItem(source);
        }

        @Override
        public YoutubeSearchItem[] newArray(int size) {
            return new YoutubeSearchItem[size];
        }
    };

    /**
     * The result kind is copied into type, and the id of that kind (video, playlist or channel)
     * into id. bigImageUrl, duration and views are left unset. id, snippet, thumbnails and _default
     * must all be non-null.
     */
    private static YoutubeSearchItem map(YoutubeSearchResultItem youtubeSearchResultItem) {
        YoutubeSearchItem youtubeSearchItem = new YoutubeSearchItem();
        youtubeSearchItem.type = youtubeSearchResultItem.id.kind;
        // Takes videoId, else playlistId, else channelId; for a channel result with only channelId
        // set, id becomes that channelId.
        youtubeSearchItem.id = youtubeSearchResultItem.id.videoId != null ? youtubeSearchResultItem.id.videoId
                : youtubeSearchResultItem.id.playlistId != null ? youtubeSearchResultItem.id.playlistId : youtubeSearchResultItem.id.channelId;
        youtubeSearchItem.title = youtubeSearchResultItem.snippet.title;
        youtubeSearchItem.smallImageUrl = youtubeSearchResultItem.snippet.thumbnails._default.url;
        youtubeSearchItem.channelId = youtubeSearchResultItem.snippet.channelId;
        youtubeSearchItem.uploader = youtubeSearchResultItem.snippet.channelTitle;
        youtubeSearchItem.publishedAt = youtubeSearchResultItem.snippet.publishedAt;
        youtubeSearchItem.description = youtubeSearchResultItem.snippet.description;

        return youtubeSearchItem;
    }

    /**
     * Skips non-embeddable videos, so the result can be shorter than the input; the capacity is
     * sized for the full list.
     */
    public static List<YoutubeSearchItem> map(VideoList videoList) {

        List<YoutubeSearchItem> youtubeSearchItems = new ArrayList<>(videoList.videoItemList.size());

        for (ItemYoutubeVideo itemYoutubeVideo : videoList.videoItemList)
            if (itemYoutubeVideo.status.embeddable)
                youtubeSearchItems.add(map(itemYoutubeVideo));

        return youtubeSearchItems;
    }

    /**
     * Unlike the search mapping, this fills bigImageUrl, duration and views. snippet,
     * thumbnails, status, contentDetails and statistics must all be non-null.
     */
    private static YoutubeSearchItem map(ItemYoutubeVideo itemYoutubeVideo) {
        YoutubeSearchItem youtubeSearchItem = new YoutubeSearchItem();
        youtubeSearchItem.id = itemYoutubeVideo.id;
        youtubeSearchItem.type = itemYoutubeVideo.kind;
        SnippetVideoList snippet = itemYoutubeVideo.snippet;
        youtubeSearchItem.title = snippet.title;
        ThumbnailsVideo thumbnails = snippet.thumbnails;
        youtubeSearchItem.smallImageUrl = thumbnails.defaultTumbnail.url;
        youtubeSearchItem.bigImageUrl = thumbnails.highTumbnail.url;
        youtubeSearchItem.channelId = snippet.channelId;
        youtubeSearchItem.uploader = snippet.channelTitle;
        youtubeSearchItem.publishedAt = snippet.publishedAt;
        youtubeSearchItem.description = snippet.description;
        // Stores the duration already formatted by DateUtils, not the raw contentDetails value.
        youtubeSearchItem.duration = DateUtils.youTubeDurationFormat(itemYoutubeVideo.contentDetails.duration);
        youtubeSearchItem.views = itemYoutubeVideo.statistics.viewCount;

        return youtubeSearchItem;
    }
}
