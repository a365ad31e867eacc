/*
 * Creates each service on its first request, caches it in a field and returns that same object on
 * later calls. Services that need a Context get the one passed to the constructor, which App
 * supplies as itself. No service is built until its accessor is first called.
 */
package com.melvavel.android;

import android.content.Context;

import com.melvavel.android.campaing.AppConversionReporterImpl;
import com.melvavel.android.campaing.ConversionReporter;
import com.melvavel.android.ga.FbAnalyticsManager;
import com.melvavel.android.ga.FbAnalyticsManagerImpl;
import com.melvavel.android.network.AppConnectivityManager;
import com.melvavel.android.network.AppNetworkManager;
import com.melvavel.android.network.ConnectivityHelper;
import com.melvavel.android.network.NetworkManager;
import com.melvavel.android.rate.AppPlayStoreRating;
import com.melvavel.android.rate.PlayStoreRating;
import com.melvavel.android.ui.activities.videos.PlayerManager;
import com.melvavel.android.youtubenotification.AppYoutubeNotificationManager;
import com.melvavel.android.youtubenotification.YoutubeNotificationManager;

class SingletonsFactoryImpl implements SingletonsFactory {

    private NetworkManager networkManager;
    private PlayStoreRating playStoreRating;
    private ConnectivityHelper connectivityHelper;

    /**
     * Comes from App's onCreate, so it is the application object and lives as long as the process.
     */
    private Context mContext;
    private PlayerManager playerManager;
    private ConversionReporter conversionReporter;
    private FbAnalyticsManager mFbAnalyticsManager;
    private YoutubeNotificationManager appYoutubeNotificationManager;

    public SingletonsFactoryImpl(Context context) {
        mContext = context;
    }

    @Override
    public ConnectivityHelper appConnectivityHelper() {
        if (connectivityHelper == null) {
            // AppConnectivityManager is the concrete ConnectivityHelper handed out here.
            connectivityHelper = new AppConnectivityManager(mContext);
        }
        return connectivityHelper;
    }

    @Override
    public NetworkManager appNetworkManager() {

        if (networkManager == null) {
            // Unlike most services here, the network manager is built without the context.
            networkManager = new AppNetworkManager();
        }

        return networkManager;
    }

    @Override
    public PlayStoreRating appRatingManager() {
        if (playStoreRating == null) {
            playStoreRating = new AppPlayStoreRating(mContext);
        }
        return playStoreRating;
    }

    @Override
    public YoutubeNotificationManager appYoutubeNotificationManager() {
        if (appYoutubeNotificationManager == null) {
            appYoutubeNotificationManager = new AppYoutubeNotificationManager(mContext);
        }
        return appYoutubeNotificationManager;
    }

    @Override
    public ConversionReporter getConversionReporter() {
        if (conversionReporter == null) {
            // Also built without the context, like the network manager.
            conversionReporter = new AppConversionReporterImpl();
        }
        return conversionReporter;
    }

    @Override
    public FbAnalyticsManager getFirebaseAnalytics() {
        if (mFbAnalyticsManager == null) {
            mFbAnalyticsManager = new FbAnalyticsManagerImpl(mContext);
        }
        return mFbAnalyticsManager;
    }
}
