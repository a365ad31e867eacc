package com.melvavel.android.rate;

import android.app.Activity;

/**
 * Counters feed showRatingDialog's decision. The onRate methods record the user's choice.
 */
public interface PlayStoreRating {
    void incrementAppLaunch();

    void incrementOnAppAction();

    // Call this on onAppRateNowClick
    void onRateClick();

    // Call this on onAppRateLaterClick
    void onRateLater();

    // Call this on onAppRateNeverClick
    void onRateNever();

    void showRating(Activity activity);

    void showRatingDialog(Activity activity);
}
