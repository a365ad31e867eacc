/*
 * Holds the picture links Gson reads from a snippet's thumbnails object, and lets them travel
 * between screens either through Java serialization or as a Parcel. The Parcel writer and the
 * Parcel constructor mirror each other field for field. The nested Thumbnail follows the same
 * pattern.
 */
package com.melvavel.android.ui.activities.youtube;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The thumbnails of a video snippet. Only the "default" and "high" sizes are kept.
 */
public class ThumbnailsVideo implements Serializable, Parcelable {
    @SerializedName("default")
    public Thumbnail defaultTumbnail;
    @SerializedName("high")
    public Thumbnail highTumbnail;

    /**
     * The public empty constructor sits next to the protected Parcel one, so Gson and callers can
     * build an empty instance by hand.
     */
    public ThumbnailsVideo() {

    }

    @Override
    public int describeContents() {
        // There are no file descriptors inside, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the default thumbnail, then the high one.
        dest.writeParcelable(this.defaultTumbnail, flags);
        dest.writeParcelable(this.highTumbnail, flags);
    }

    protected ThumbnailsVideo(Parcel in) {
        // Thumbnail's class loader lets readParcelable find its CREATOR; a null written on the
        // other side reads back as null.
        this.defaultTumbnail = in.readParcelable(Thumbnail.class.getClassLoader());
        this.highTumbnail = in.readParcelable(Thumbnail.class.getClassLoader());
    }

    /**
     * Android looks up this public static CREATOR by reflection to rebuild the object from a
     * Parcel.
     */
    public static final Creator<ThumbnailsVideo> CREATOR = new Creator<ThumbnailsVideo>() {
        @Override
        public ThumbnailsVideo createFromParcel(Parcel source) {
            return new ThumbnailsVideo(source);
        }

        @Override
        public ThumbnailsVideo[] newArray(int size) {
            return new ThumbnailsVideo[size];
        }
    };

    /**
     * One picture: its address and size in pixels.
     */
    public static class Thumbnail implements Serializable, Parcelable {
        @SerializedName("url")
        public String url;
        @SerializedName("width")
        public int width;
        @SerializedName("height")
        public int height;

        public Thumbnail() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order url, width, height must match the Parcel constructor below, which reads
            // the values back in that order.
            dest.writeString(this.url);
            dest.writeInt(this.width);
            dest.writeInt(this.height);
        }

        protected Thumbnail(Parcel in) {
            this.url = in.readString();
            this.width = in.readInt();
            this.height = in.readInt();
        }

        public static final Creator<Thumbnail> CREATOR = new Creator<Thumbnail>() {
            @Override
            public Thumbnail createFromParcel(Parcel source) {
                return new Thumbnail(source);
            }

            @Override
            public Thumbnail[] newArray(int size) {
                return new Thumbnail[size];
            }
        };
    }
}
