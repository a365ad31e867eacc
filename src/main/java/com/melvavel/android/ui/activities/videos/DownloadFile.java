/*
 * Downloads a gzip-compressed file on a background thread from the URL passed as the first execute
 * argument. It decompresses the data and writes it to the Download folder on external storage as
 * fileName plus ".srt". Errors are logged and passed to onFail from the worker thread.
 * onPostExecute then hands the outputFile field to onDownload on the UI thread whenever a listener
 * is set.
 */
package com.melvavel.android.ui.activities.videos;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.GZIPInputStream;

import org.xml.sax.InputSource;

class DownloadFile extends AsyncTask<String, String, String> {

    private final Context context;
    private final DownloadCallback listener;
    private final String fileName;
    private File outputFile;

    public DownloadFile(Context context, DownloadCallback listener, String fileName) {
        this.context = context;
        this.listener = listener;
        this.fileName = fileName;
    }
    @Override
     protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... f_url) {
        int count;
        try {
            // Only the first argument is used, and a malformed URL is caught below.
            URL url = new URL(f_url[0]);
            URLConnection connection = url.openConnection();

            // For example, fileName "movie" gives Download/movie.srt. FileOutputStream replaces
            // any existing file with that name.
            outputFile = new File(Environment.getExternalStorageDirectory() +
                    "/Download", fileName + ".srt");

            // downlod the file; the streams are closed however the copy ends
            try (InputStream is = connection.getInputStream();
                 GZIPInputStream gzis = new GZIPInputStream(is);
                 // Output stream
                 FileOutputStream output = new FileOutputStream(outputFile)) {

                InputSource source = new InputSource(gzis);
                // getByteStream returns the decompressing stream, so the buffer reads
                // already-decompressed bytes. Closing gzis closes what it wraps.
                FilterInputStream input = new BufferedInputStream(source.getByteStream());

                // copy through a fixed-size buffer
                byte data[] = new byte[8192];

                // read returns -1 at end of stream, and a read may fill less than the 8192 bytes,
                // so only count bytes are written.
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }

                output.flush();
            }

        } catch (Exception e) {
            Log.e("Error: ", String.valueOf(e.getMessage()));
            listener.onFail(e);

        }

        // The result is always null; onPostExecute uses the outputFile field instead.
        return null;
    }

    @Override
     protected void onProgressUpdate(String... progress) {
       }

    @Override
     protected void onPostExecute(String file_url) {
       if (listener != null){
            // This runs after an exception too, so outputFile is null if the failure came before
            // it was assigned.
            listener.onDownload(outputFile);
        }
    }
}
