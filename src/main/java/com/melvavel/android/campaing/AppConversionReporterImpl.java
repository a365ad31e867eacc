/*
 * Implements ConversionReporter by writing each conversion to the log at info level under one tag,
 * with a fixed event name for each tracked action.
 */
package com.melvavel.android.campaing;

import android.util.Log;

/**
 * No campaign SDK is linked, so each conversion is written to the log under its name.
 */
public class AppConversionReporterImpl implements ConversionReporter {
    private static final String TAG = "ConversionReporter";

    public AppConversionReporterImpl() {
    }

    /**
     * All three track methods go through here, so each event appears as one log line of the form
     * "conversion: <name>".
     */
    private void report(String conversion) {
        Log.i(TAG, "conversion: " + conversion);
    }

    @Override
    public void trackRatingYes() {
        report("rating_yes");
    }

    @Override
    public void trackAutoSubscribe() {
        report("auto_subscribe");
    }

    @Override
    public void trackYoutubeLiked() {
        report("youtube_liked");
    }
}
