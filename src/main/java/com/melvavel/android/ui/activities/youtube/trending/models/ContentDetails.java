/*
 * Holds a video's duration string, which Gson fills from the "duration" JSON key, and carries it
 * through Android Parcels. The Parcel constructor must read fields in the same order writeToParcel
 * writes them, and CREATOR is what Android uses to rebuild instances and arrays.
 */
package com.melvavel.android.ui.activities.youtube.trending.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ContentDetails implements Parcelable{
    @SerializedName("duration")
    public String duration;

    public ContentDetails() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.duration);

    }

    protected ContentDetails(Parcel in) {

        this.duration = in.readString();

    }

    public static final Creator<ContentDetails> CREATOR = new Creator<ContentDetails>() {
        @Override
        public ContentDetails createFromParcel(Parcel source) {
            return new ContentDetails(source);
        }

        @Override
        public ContentDetails[] newArray(int size) {
            return new ContentDetails[size];
        }
    };

}
