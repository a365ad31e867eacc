/*
 * Holds the snippet part of a video entry as Gson reads it: publish time, title, channel id and
 * title, description, and a ThumbnailsVideo object. writeToParcel writes the five strings and then
 * the thumbnails object, and the protected Parcel constructor reads them back in that order for
 * CREATOR. The class is also Serializable, so Java serialization of a snippet also covers its
 * thumbnails field.
 */
package com.melvavel.android.ui.activities.youtube.trending.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvavel.android.ui.activities.youtube.ThumbnailsVideo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SnippetVideoList implements Serializable, Parcelable {
    @SerializedName("publishedAt")
    public String publishedAt;
    @SerializedName("title")
    public String title;
    @SerializedName("channelId")
    public String channelId;
    @SerializedName("channelTitle")
    public String channelTitle;
    @SerializedName("description")
    public String description;
    @SerializedName("thumbnails")
    public ThumbnailsVideo thumbnails;

    public SnippetVideoList() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Write order is publishedAt, title, channelId, channelTitle, description, then
        // thumbnails; the Parcel constructor depends on this exact sequence.
        dest.writeString(this.publishedAt);

        dest.writeString(this.title);
        dest.writeString(this.channelId);
        dest.writeString(this.channelTitle);
        dest.writeString(this.description);
        dest.writeParcelable(this.thumbnails, flags);
    }

    protected SnippetVideoList(Parcel in) {

        // Reads must follow writeToParcel's order exactly, because a Parcel holds values by
        // position and not by name.
        this.publishedAt = in.readString();

        this.title = in.readString();
        this.channelId = in.readString();
        this.channelTitle = in.readString();
        this.description = in.readString();
        // The ThumbnailsVideo class loader lets the class name stored by writeParcelable be
        // resolved, and a null thumbnails field comes back as null.
        this.thumbnails = in.readParcelable(ThumbnailsVideo.class.getClassLoader());
    }

    public static final Creator<SnippetVideoList> CREATOR = new Creator<SnippetVideoList>() {
        @Override
        public SnippetVideoList createFromParcel(Parcel source) {
            return new SnippetVideoList(source);
        }

        @Override
        public SnippetVideoList[] newArray(int size) {
            return new SnippetVideoList[size];
        }
    };
}
