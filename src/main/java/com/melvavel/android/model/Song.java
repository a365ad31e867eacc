/*
 * An immutable song record passed between components as a Parcelable, for example as
 * MusicService's EXTRA_SONG and to SongShareDialog.
 */
package com.melvavel.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A song of the device's audio media: its MediaStore id, title, artist and file path.
 */
public class Song implements Parcelable {
    public final long id;
    public final String title;
    public final String artistName;
    /**
     * The file path. MusicService plays a song by its id, not by this path.
     */
    public final String data;

    public Song(long id, String title, String artistName, String data) {
        this.id = id;
        this.title = title;
        this.artistName = artistName;
        this.data = data;
    }

    /**
     * The read order must match writeToParcel exactly: id, title, artistName, data. A mismatch
     * shifts strings into the wrong fields.
     */
    protected Song(Parcel in) {
        id = in.readLong();
        title = in.readString();
        artistName = in.readString();
        data = in.readString();
    }

    public static final Creator<Song> CREATOR = new Creator<Song>() {
        @Override
        public Song createFromParcel(Parcel in) {
            return new Song(in);
        }

        @Override
        public Song[] newArray(int size) {
            return new Song[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(artistName);
        dest.writeString(data);
    }
}
