/*
 * Holds one video folder entry (bucket id, display name, video count, hidden-folder path and
 * flags) together with an integer type code, and can be passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order. Only the fields they name survive that round trip, so directoryParent and isHiddenFolder
 * come back as null and false in a rebuilt copy.
 */
package com.melvavel.android.ui.activities.videos;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoAlbumInfo implements Parcelable {

    public static final int VIDEO_RECENT = 1002;
    public static final int FILTER_DUPLICATE = 1003;
    /**
     * The default type is the album code 1001, and getType reports whatever value is stored here;
     * it is protected, so subclasses can set the other codes.
     */
    protected int type = VIDEO_ALBUM_INFO;

    public static final int VIDEO_ALBUM_INFO = 1001;
    private static final long serialVersionUID = 5249791424564739973L;
    private String directoryParent;
    public boolean isHiddenFolder;
    public String hiddenDirectoryPath;
    public boolean isFromNetworkStreamOption;
    public boolean isRecentAvailable;

    private String bucketDisplayName;
    private long bucketId;

    private int videoCount;


    public VideoAlbumInfo() {

    }

    public String getBucketDisplayName() {
        return bucketDisplayName;
    }

    public long getBucketId() {
        return bucketId;
    }

    public String getDirectoryParent() {
        return directoryParent;
    }

    public String getHiddenDirectoryPath() {
        return hiddenDirectoryPath;
    }

    public int getType() {
        return type;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setBucketDisplayName(String bucketDisplayName) {
        this.bucketDisplayName = bucketDisplayName;
    }

    public void setBucketId(long bucketId) {
        this.bucketId = bucketId;
    }

    public void setDirectoryParent(String directoryParent) {
        this.directoryParent = directoryParent;
    }

    public void setHiddenDirectoryPath(String hiddenDirectoryPath) {
        this.hiddenDirectoryPath = hiddenDirectoryPath;
    }

    public void setHiddenFolder(boolean isHiddenFolder) {
        this.isHiddenFolder = isHiddenFolder;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as a single byte, 1 or 0, and the fields go out in a fixed order
        // that the Parcel constructor must read back identically. Adding, removing or reordering a
        // field here without matching it there shifts every later read.
        dest.writeByte(this.isFromNetworkStreamOption ? (byte) 1 : (byte) 0);
        dest.writeInt(this.type);
        dest.writeByte(this.isRecentAvailable ? (byte) 1 : (byte) 0);
        dest.writeLong(this.bucketId);
        dest.writeString(this.bucketDisplayName);
        dest.writeInt(this.videoCount);
        dest.writeString(this.hiddenDirectoryPath);
    }

    protected VideoAlbumInfo(Parcel in) {
        // Any nonzero byte reads back as true.
        this.isFromNetworkStreamOption = in.readByte() != 0;
        this.type = in.readInt();
        this.isRecentAvailable = in.readByte() != 0;
        this.bucketId = in.readLong();
        this.bucketDisplayName = in.readString();
        this.videoCount = in.readInt();
        this.hiddenDirectoryPath = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances, and arrays of them, from a
     * Parcel.
     */
    public static final Parcelable.Creator<VideoAlbumInfo> CREATOR = new Parcelable.Creator<VideoAlbumInfo>() {
        @Override
        public VideoAlbumInfo createFromParcel(Parcel source) {
            return new VideoAlbumInfo(source);
        }

        @Override
        public VideoAlbumInfo[] newArray(int size) {
            return new VideoAlbumInfo[size];
        }
    };
}
