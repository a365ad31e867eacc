/*
 * Contract for three fixed conversion events, which AppConversionReporterImpl writes to the log.
 */
package com.melvavel.android.campaing;

/**
 * Reports the user actions that count as ad-campaign conversions.
 */
public interface ConversionReporter {
    void trackRatingYes();

    void trackAutoSubscribe();

    void trackYoutubeLiked();
}
