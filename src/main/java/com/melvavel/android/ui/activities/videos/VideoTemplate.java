/*
 * Holds one video's listing data and carries it between Android components as a Parcelable.
 * Instances sort newest-first by modifiedDate. Equality switches between three matching rules
 * according to this object's isFromFilterDuplicate and isFromHiddenFolder flags. Parcel reading in
 * the constructor and writing in writeToParcel must stay in the same field order.
 */
package com.melvavel.android.ui.activities.videos;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

public class VideoTemplate implements Comparable<VideoTemplate>, Parcelable {
    public String videoName;
    public String duration;
    public String size;
    public long modifiedDate;
    public String viewOnlyDate;
    public long sizeBytes;
    public String videoUri;
    public long durationLong;
    public long currentProgressRecentVideo;
    public boolean isSelected;
    public boolean isBackgroundSelected;
    public String dimension;
    public boolean isNewVideoAvailable;
    public boolean isFromHiddenFolder;
    public boolean isFromRename;
    public String videoHeight;
    public String videoWidth;
    /**
     * Compared in equals only when isFromFilterDuplicate is set; it is not written to the Parcel.
     */
    public long rowBytes;
    public int duplicateCount;
    public String id;
    public boolean isFromFilterDuplicate;
    /**
     * Set by VideoViewHolder.setData to the adapter position on each bind; it is not written to
     * the Parcel.
     */
    public int pos;

    public VideoTemplate() {
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them, booleans as single bytes where
     * nonzero means true. rowBytes, duplicateCount, isFromFilterDuplicate and pos are not read, so
     * a copy rebuilt from a Parcel has them at 0 or false.
     */
    protected VideoTemplate(Parcel in) {
        videoName = in.readString();
        duration = in.readString();
        size = in.readString();
        modifiedDate = in.readLong();
        viewOnlyDate = in.readString();
        sizeBytes = in.readLong();
        videoUri = in.readString();
        durationLong = in.readLong();
        currentProgressRecentVideo = in.readLong();
        isSelected = in.readByte() != 0;
        isBackgroundSelected = in.readByte() != 0;
        dimension = in.readString();
        isNewVideoAvailable = in.readByte() != 0;
        isFromHiddenFolder = in.readByte() != 0;
        isFromRename = in.readByte() != 0;
        videoWidth = in.readString();
        videoHeight = in.readString();
        // These two reads consume the second pair of flag bytes that writeToParcel emits after the
        // dimensions; dropping them would misalign the id read.
        isFromHiddenFolder = in.readByte() != 0;
        isFromRename = in.readByte() != 0;
        id = in.readString();
    }

    public static final Creator<VideoTemplate> CREATOR = new Creator<VideoTemplate>() {
        @Override
        public VideoTemplate createFromParcel(Parcel in) {
            return new VideoTemplate(in);
        }

        @Override
        public VideoTemplate[] newArray(int size) {
            return new VideoTemplate[size];
        }
    };

    @Override
    public int compareTo(@NonNull VideoTemplate another) {
        // Orders by modifiedDate descending, so newer videos come first: with this at 200 and
        // another at 100 the result is -1, placing this earlier.
        if (another.modifiedDate == modifiedDate)
            return 0;
        return another.modifiedDate > modifiedDate ? 1 : -1;
    }


    @Override
    public boolean equals(Object o) {

        // The match rule is picked from this object's own flags, so a.equals(b) and b.equals(a)
        // can use different rules.
        VideoTemplate otherVideoTemplate = (VideoTemplate) o;

        // In duplicate-filter mode, two entries match when width and height (case-insensitive),
        // durationLong and rowBytes are all equal, whatever their URIs are.
        if (o != null && isFromFilterDuplicate)
            return videoWidth != null && videoHeight != null
                    && videoWidth.equalsIgnoreCase(otherVideoTemplate.videoWidth)
                    && videoHeight.equalsIgnoreCase(otherVideoTemplate.videoHeight)
                    && durationLong == otherVideoTemplate.durationLong
                    && rowBytes == otherVideoTemplate.rowBytes;
        else if (o != null && isFromHiddenFolder)
            return videoUri.equals(otherVideoTemplate.videoUri);
        else
            return o != null && Uri.parse(videoUri).getPath().equals(Uri.parse(otherVideoTemplate.videoUri).getPath());
    }

    @Override
    public String toString() {
        return "VideoTemplate{" +
                "videoName='" + videoName + '\'' +
                ", duration='" + duration + '\'' +
                ", size='" + size + '\'' +
                ", modifiedDate=" + modifiedDate +
                ", viewOnlyDate='" + viewOnlyDate + '\'' +
                ", sizeBytes=" + sizeBytes +
                ", videoUri='" + videoUri + '\'' +
                ", durationLong=" + durationLong +
                ", currentProgressRecentVideo=" + currentProgressRecentVideo +
                ", isSelected=" + isSelected +
                ", isBackgroundSelected=" + isBackgroundSelected +
                ", dimension='" + dimension + '\'' +
                ", isNewVideoAvailable=" + isNewVideoAvailable +
                ", isFromHiddenFolder=" + isFromHiddenFolder +
                ", isFromFilterDuplicate=" + isFromFilterDuplicate +
                ", isFromRename=" + isFromRename +
                ", videoWidth='" + videoWidth + '\'' +
                ", videoHeight='" + videoHeight + '\'' +
                ", rowBytes=" + rowBytes +
                ", duplicateCount=" + duplicateCount +
                ", id='" + id + '\'' +
                ", pos=" + pos +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in the Parcel constructor; adding a field means
        // adding it at the same spot in both.
        dest.writeString(videoName);
        dest.writeString(duration);
        dest.writeString(size);
        dest.writeLong(modifiedDate);
        dest.writeString(viewOnlyDate);
        dest.writeLong(sizeBytes);
        dest.writeString(videoUri);
        dest.writeLong(durationLong);
        dest.writeLong(currentProgressRecentVideo);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeByte((byte) (isBackgroundSelected ? 1 : 0));
        dest.writeString(dimension);
        dest.writeByte((byte) (isNewVideoAvailable ? 1 : 0));
        dest.writeByte((byte) (isFromHiddenFolder ? 1 : 0));
        dest.writeByte((byte) (isFromRename ? 1 : 0));
        dest.writeString(videoWidth);
        dest.writeString(videoHeight);
        dest.writeByte((byte) (isFromHiddenFolder ? 1 : 0));
        dest.writeByte((byte) (isFromRename ? 1 : 0));
        dest.writeString(id);
    }
}
