/*
 * An immutable playlist id and name that can travel through Intents and Bundles as a Parcelable.
 */
package com.melvavel.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An audio playlist of MediaStore. An id of -1 stands for a playlist that does not exist.
 */
public class Playlist implements Parcelable {
    public final long id;
    public final String name;

    public Playlist(long id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Reads in the same order that writeToParcel writes, id first and then name. Changing one
     * order without the other scrambles the values.
     */
    protected Playlist(Parcel in) {
        id = in.readLong();
        name = in.readString();
    }

    public static final Creator<Playlist> CREATOR = new Creator<Playlist>() {
        @Override
        public Playlist createFromParcel(Parcel in) {
            return new Playlist(in);
        }

        @Override
        public Playlist[] newArray(int size) {
            return new Playlist[size];
        }
    };

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no special content flags apply.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
    }
}
