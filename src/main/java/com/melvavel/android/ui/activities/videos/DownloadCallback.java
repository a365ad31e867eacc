/*
 * Receives the result of a download: either the saved file or the exception.
 */
package com.melvavel.android.ui.activities.videos;

import java.io.File;

public interface DownloadCallback {
    void onDownload(File file);
    void onFail(Exception  e);
}
