/*
 * Holds a video's view, like and dislike counts as ints and its comment count as a string, filled
 * by Gson from the matching JSON keys. It goes through Parcels as three ints followed by one
 * string, in the same order in writeToParcel and the Parcel constructor.
 */
package com.melvavel.android.ui.activities.youtube.trending.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Statistics implements Serializable, Parcelable {
    /**
     * A fixed serialVersionUID keeps Java serialization from relying on a value the compiler
     * computes from the class shape, so the stream format stays tied to this constant.
     */
    private static final long serialVersionUID = 8946986612313567265L;
    @SerializedName("viewCount")
    public int viewCount;
    @SerializedName("likeCount")
    public int likeCount;
    /**
     * The JSON key is "dislikeCount", while the Java field is spelled disLikeCount.
     */
    @SerializedName("dislikeCount")
    public int disLikeCount;
    @SerializedName("commentCount")
    public String commentCount;

    public Statistics() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The ints go first and then the string; the Parcel constructor reads them back in this
        // same order.
        dest.writeInt(this.viewCount);
        dest.writeInt(this.likeCount);
        dest.writeInt(this.disLikeCount);
        dest.writeString(this.commentCount);
    }

    protected Statistics(Parcel in) {
        this.viewCount = in.readInt();
        this.likeCount = in.readInt();
        this.disLikeCount = in.readInt();
        this.commentCount = in.readString();
    }

    public static final Parcelable.Creator<Statistics> CREATOR = new Parcelable.Creator<Statistics>() {
        @Override
        public Statistics createFromParcel(Parcel source) {
            return new Statistics(source);
        }

        @Override
        public Statistics[] newArray(int size) {
            return new Statistics[size];
        }
    };
}
