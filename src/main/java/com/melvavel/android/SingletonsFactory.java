/*
 * Declares accessors for the app-wide services: network, rating, connectivity, conversion
 * reporting, analytics and YouTube notifications. App creates one implementation and exposes it
 * through factory(), so callers reach every service from one object.
 */
package com.melvavel.android;

import com.melvavel.android.campaing.ConversionReporter;
import com.melvavel.android.ga.FbAnalyticsManager;
import com.melvavel.android.network.ConnectivityHelper;
import com.melvavel.android.network.NetworkManager;
import com.melvavel.android.rate.PlayStoreRating;
import com.melvavel.android.youtubenotification.YoutubeNotificationManager;

public interface SingletonsFactory {
    /**
     * @return an instance of {@link NetworkManager}.
     */
    NetworkManager appNetworkManager();

    PlayStoreRating appRatingManager();

    ConnectivityHelper appConnectivityHelper();

    ConversionReporter getConversionReporter();

    /**
     * Despite the name, the return type is FbAnalyticsManager.
     */
    FbAnalyticsManager getFirebaseAnalytics();

    YoutubeNotificationManager appYoutubeNotificationManager();
}
