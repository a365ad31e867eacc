/*
 * Scans a folder for video files by name suffix and turns each one into a VideoTemplate, reading
 * duration and frame size through one shared MediaMetadataRetriever. getFilterVideoFileFrom walks
 * the folder named by an album's hiddenDirectoryPath, calls getVideoFileInfo for each match and
 * stamps each result with the album's bucket id; files whose metadata cannot be read are dropped.
 * isDirHaveVideo runs the same suffix filter only to count matches. Because the retriever is a
 * single static instance, every metadata read shares it, and releaseMediaData belongs after the
 * last read.
 */
package com.melvavel.android.ui.activities.videos;

import android.media.MediaMetadataRetriever;
import android.util.Log;

import com.melvavel.android.ui.activities.youtube.DateUtils;

import java.io.File;
import java.util.ArrayList;

public class FileSpecUtils {

    /**
     * Shared by every getVideoFileInfo call; each call replaces the data source set by the one
     * before, so concurrent calls would read each other's files.
     */
    private static final MediaMetadataRetriever MEDIA_DATA = new MediaMetadataRetriever();

    public static ArrayList<VideoTemplate> getFilterVideoFileFrom(VideoAlbumInfo videoAlbumInfo) {
        ArrayList<VideoTemplate> tempList = new ArrayList<>();
        File dir = new File(videoAlbumInfo.hiddenDirectoryPath);
        // The suffix match is case-sensitive: "a.mp4" and "a.webm" pass, but "a.MP4" or "a.flv" do
        // not. listFiles returns null when the path is not a readable directory, and the check
        // below turns that into an empty list.
        File[] mPathList = dir.listFiles((dir1, filename) -> filename.endsWith(".mp4")
                || filename.endsWith(".M4A")
                || filename.endsWith(".FMP4")
                || filename.endsWith(".WebM")
                || filename.endsWith(".FLV")
                || filename.endsWith(".webm"));
        if (mPathList != null && mPathList.length > 0) {
            for (File f : mPathList) {
                VideoTemplate videoTemplate = getVideoFileInfo(f);
                if (videoTemplate != null) {
                    videoTemplate.id = Long.toString(videoAlbumInfo.getBucketId());
                    tempList.add(videoTemplate);
                }
            }
        }
        return tempList;
    }

    public static String getSize(long size) {
        try {
            // Integer division truncates at each step. 5,500,000 bytes gives 5371 KB, then 5 MB.
            // 900,000 bytes gives 0 MB, so the KB branch returns "878 KB". Anything under 1024
            // bytes reads as "0 KB".
            long in = size / 1024;
            in = in / 1024;
            if (in > 0) {
                return String.valueOf(in + " MB");
            } else {
                return String.valueOf((size / 1024) + " KB");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static VideoTemplate getVideoFileInfo(File file) {
        VideoTemplate videoTemplate = null;
        try {
            if (file.getAbsolutePath() != null) {
                videoTemplate = new VideoTemplate();
                // A failure here, or a null duration string that makes parseLong throw, lands in
                // the catch, and the file is left out of the result.
                MEDIA_DATA.setDataSource(file.getAbsolutePath());
                String tDuration = MEDIA_DATA.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                String mHeight = MEDIA_DATA.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String mWidth = MEDIA_DATA.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                // Height comes first, so a clip 1920 wide and 1080 high reads "1080 X 1920".
                videoTemplate.dimension = mHeight + " X " + mWidth;
                videoTemplate.size = getSize(file.length());
                videoTemplate.sizeBytes = file.length();
                videoTemplate.duration = DateUtils.milliSecondsToTimer(Long.parseLong(tDuration));
                videoTemplate.viewOnlyDate = DateUtils.getViewDate(file.lastModified());
                videoTemplate.modifiedDate = DateUtils.getNewModifiedDate(file.lastModified());
                videoTemplate.isFromHiddenFolder = true;
                videoTemplate.videoUri = file.getPath();
                videoTemplate.videoName = file.getName();
                return videoTemplate;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static NoMedia isDirHaveVideo(String dirPath) {
        Log.d("isDirHaveImages", dirPath);
        NoMedia noMedia = new NoMedia();

        File mPath = new File(dirPath);
        File[] mPathList = mPath.listFiles((dir, filename) -> filename.endsWith(".mp4")
                || filename.endsWith(".M4A")
                || filename.endsWith(".FMP4")
                || filename.endsWith(".WebM")
                || filename.endsWith(".FLV")
                || filename.endsWith(".webm"));
        if(mPathList != null && mPathList.length > 0) {
            noMedia.isDir = true;
            noMedia.size = mPathList.length;
            // For "/a/b/Movies" the name is "Movies" and directoryPath is "b", the parent folder's
            // name rather than a full path.
            noMedia.directoryName = dirPath.substring(dirPath.lastIndexOf("/") + 1);
            noMedia.directoryPath = new File(dirPath).getParentFile().getName();
        }
        // With no matching files, isDir stays false and size stays 0.
        return noMedia;
    }

    public static void releaseMediaData() {
        try {
            if (MEDIA_DATA != null) MEDIA_DATA.release();
        } catch (Throwable t) {
            // sneakyThrow rethrows the release failure unchanged, even a checked one, so callers
            // see the original exception type.
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
