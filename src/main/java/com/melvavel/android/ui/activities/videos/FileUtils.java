/*
 * Static helpers that split a file path on dots or on the platform separator, look up a MIME type
 * from the extension, and check for an image by decoding only its header.
 */
package com.melvavel.android.ui.activities.videos;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.webkit.MimeTypeMap;

import java.io.File;

public class FileUtils {
    Context context;

    public FileUtils(Context context) {
        this.context = context;
    }

    public static String getExtensionFromFilePath(String filePath) {
        String[] extensionParts = filePath.split("\\.");
        // Returns the text after the last dot. A path with no dot comes back whole, because split
        // then yields a single element.
        return extensionParts[extensionParts.length - 1];
    }

    public static String getFileName(String filePath) {
        return filePath.substring(filePath.lastIndexOf(File.separator) + 1);
    }

    public static String getFileParent(String filePath) {
        // Throws StringIndexOutOfBoundsException when the path holds no separator, because
        // lastIndexOf returns -1.
        return filePath.substring(0, filePath.lastIndexOf(File.separator));
    }

    public static String getMimeTypeFromFilePath(String filePath) {
        return MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(filePath));
    }

    public static boolean isImage(final String filePath) {

        File file = new File(filePath);

        if (!file.exists()) return false;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only the dimensions are read and no pixels are allocated. A
        // file that cannot be decoded leaves outWidth and outHeight at -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);

        return !(options.outWidth == -1 || options.outHeight == -1);
    }

}
