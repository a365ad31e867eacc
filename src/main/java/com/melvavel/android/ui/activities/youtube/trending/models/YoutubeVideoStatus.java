/*
 * Holds one flag that says whether a video is embeddable, and moves it through Parcels as a single
 * byte. With no SerializedName annotation, Gson matches the field by its own name.
 */
package com.melvavel.android.ui.activities.youtube.trending.models;

import android.os.Parcel;
import android.os.Parcelable;

public class YoutubeVideoStatus implements Parcelable {

    public boolean embeddable;

    public YoutubeVideoStatus() {

    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag travels as one byte, 1 for true and 0 for false; the reader treats any nonzero
        // byte as true.
        dest.writeByte(this.embeddable ? (byte) 1 : (byte) 0);
    }

    protected YoutubeVideoStatus(Parcel in) {
        this.embeddable = in.readByte() != 0;
    }

    public static final Creator<YoutubeVideoStatus> CREATOR = new Creator<YoutubeVideoStatus>() {
        @Override
        public YoutubeVideoStatus createFromParcel(Parcel source) {

            return new YoutubeVideoStatus(source);
        }

        @Override
        public YoutubeVideoStatus[] newArray(int size) {

            return new YoutubeVideoStatus[size];
        }
    };
}
