/*
 * Holds one recently watched video's display texts and progress values, and lets it travel through
 * a Parcel. writeToParcel and the Parcel constructor must visit the fields in the same order;
 * dimension is last in both, after the two progress longs. A new field must go in at the same spot
 * in both. Only this class's own fields are written; nothing inherited from VideoAlbumInfo goes
 * into the Parcel.
 */
package com.melvavel.android.ui.activities.videos;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Pojo class to hold the recent video view data
 */

public class VideoRecentTemplate extends  VideoAlbumInfo implements Parcelable {
    /**
     * Only Java serialization reads this value; Parcel transport does not use it.
     */
    private static final long serialVersionUID = 8182341709907408016L;
    public String videoName;
    public String videoUri;
    public String duration;
    public String size;
    public long modifiedDate;
    public String viewOnlyDate;
    public long sizeBytes;
    public String dimension;
    /**
     * Playback position in the same unit as durationLong. The view holder divides one by the other
     * to get the watched percentage.
     */
    public long currentProgressRecentVideo;
    public long durationLong;

    public static final Creator<VideoRecentTemplate> CREATOR = new Creator<VideoRecentTemplate>() {
        @Override
        public VideoRecentTemplate createFromParcel(Parcel source) {
            return new VideoRecentTemplate(source);
        }

        @Override
        public VideoRecentTemplate[] newArray(int size) {
            return new VideoRecentTemplate[size];
        }
    };

    public VideoRecentTemplate() {
    }

    @Override
    public int getType() {
        // Assigns type on every call, so the stored field reads VIDEO_RECENT once getType has run,
        // whatever it held before.
        type = VIDEO_RECENT;
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.videoName);
        dest.writeString(this.videoUri);
        dest.writeString(this.duration);
        dest.writeString(this.size);
        dest.writeLong(this.modifiedDate);
        dest.writeString(this.viewOnlyDate);
        dest.writeLong(this.sizeBytes);
        dest.writeLong(this.currentProgressRecentVideo);
        dest.writeLong(this.durationLong);
        dest.writeString(this.dimension);
    }

    /**
     * Parcel values carry no names, so these reads must follow the exact order of writeToParcel,
     * or the values land in the wrong fields.
     */
    protected VideoRecentTemplate(Parcel in) {
        this.videoName = in.readString();
        this.videoUri = in.readString();
        this.duration = in.readString();
        this.size = in.readString();
        this.modifiedDate = in.readLong();
        this.viewOnlyDate = in.readString();
        this.sizeBytes = in.readLong();
        this.currentProgressRecentVideo = in.readLong();
        this.durationLong = in.readLong();
        this.dimension = in.readString();
    }
}
