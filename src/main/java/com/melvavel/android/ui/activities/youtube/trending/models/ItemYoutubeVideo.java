/*
 * Models one video entry as Gson reads it from JSON: its kind and id strings plus nested snippet,
 * statistics, contentDetails and status objects. Each nested type is itself Parcelable, so
 * writeToParcel writes the two strings and then hands each nested object to the Parcel. The
 * protected Parcel constructor reads them back in that same order, and CREATOR calls it. Any field
 * added here must be added at the same position in both methods.
 */
package com.melvavel.android.ui.activities.youtube.trending.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ItemYoutubeVideo implements Serializable, Parcelable {
    @SerializedName("kind")
    public String kind;
    @SerializedName("id")
    public String id;
    @SerializedName("snippet")
    public SnippetVideoList snippet;
    @SerializedName("statistics")
    public Statistics statistics;
    @SerializedName("contentDetails")
    public ContentDetails contentDetails;
    @SerializedName("status")
    public YoutubeVideoStatus status;

    public ItemYoutubeVideo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.kind);
        dest.writeString(this.id);
        // writeParcelable stores the nested object's class name with its data, so a null field is
        // written as null and comes back as null.
        dest.writeParcelable(this.snippet, flags);
        dest.writeParcelable(this.statistics, flags);
        dest.writeParcelable(this.contentDetails, flags);
        dest.writeParcelable(this.status, flags);
    }

    protected ItemYoutubeVideo(Parcel in) {

        this.kind = in.readString();
        this.id = in.readString();
        // Each nested object is read with its own class's loader, so the class name stored with it
        // can be resolved to that class's CREATOR.
        this.snippet = in.readParcelable(SnippetVideoList.class.getClassLoader());
        this.statistics = in.readParcelable(Statistics.class.getClassLoader());
        this.contentDetails = in.readParcelable(ContentDetails.class.getClassLoader());
        this.status = in.readParcelable(YoutubeVideoStatus.class.getClassLoader());
    }

    public static final Creator<ItemYoutubeVideo> CREATOR = new Creator<ItemYoutubeVideo>() {
        @Override
        public ItemYoutubeVideo createFromParcel(Parcel source) {

            return new ItemYoutubeVideo(source);
        }

        @Override
        public ItemYoutubeVideo[] newArray(int size) {

            return new ItemYoutubeVideo[size];
        }
    };
}
