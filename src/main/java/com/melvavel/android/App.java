/*
 * Sets up the process-wide application object. onCreate stores itself in a static field, starts
 * the Facebook, Firebase, Crashlytics, Google Analytics and Mobile Ads SDKs, subscribes to the
 * "all" messaging topic, applies a theme through ThemeStore, and only then creates the
 * SingletonsFactory. getInstance, factory and getDefaultTracker read fields that onCreate assigns,
 * so they are meant for use after it has run. buildDataSourceFactory hands ExoPlayer a default
 * source factory backed by an HTTP factory that sends the "beats" user agent.
 */
package com.melvavel.android;

import android.os.Build;
import android.support.multidex.MultiDexApplication;

import com.melvavel.android.util.PreferenceUtil;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.raltebex.appthemehelper.ThemeStore;

import io.fabric.sdk.android.Fabric;

public class App extends MultiDexApplication {
    public static final String TAG = "App";

    /**
     * Ad mob app id
     */
    public static final String ADD_MOB_ID_APP = "ADMOB_APP_ID_PLACEHOLDER";
    /**
     * Sent as the User-Agent by every HTTP data source that buildHttpDataSourceFactory creates.
     */
    public static final String USER_AGENT = "beats";
    /**
     * Assigned in onCreate, so getInstance returns null before the application is created.
     */
    private static App app;
    /**
     * Created as the last step of onCreate, so factory() returns null until then.
     */
    SingletonsFactory singletonsFactory;
    private GoogleAnalytics sAnalytics;
    /**
     * Static and created lazily on first request; getDefaultTracker is synchronized so concurrent
     * callers share one tracker.
     */
    private static Tracker sTracker;

    public static App getInstance() {
        return app;
    }

    private void subscribeToAll() {
        FirebaseMessaging.getInstance().subscribeToTopic("all");
    }

    public DataSource.Factory buildDataSourceFactory(TransferListener listener) {
        // The same listener goes to the outer factory and to the HTTP factory, so transfers are
        // reported whether a URI is served locally or over HTTP.
        return new DefaultDataSourceFactory(this, listener, buildHttpDataSourceFactory(listener));
    }

    public HttpDataSource.Factory buildHttpDataSourceFactory(TransferListener listener) {
        return new DefaultHttpDataSourceFactory(USER_AGENT, listener);
    }

    public SingletonsFactory factory() {
        return singletonsFactory;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Gets the default {@link Tracker} for this application.
     *
     * @return tracker
     */
    synchronized public Tracker getDefaultTracker() {
        // Needs sAnalytics, which onCreate sets, to build the tracker from the global_tracker XML
        // config.
        if (sTracker == null) {
            sTracker = sAnalytics.newTracker(R.xml.global_tracker);
        }

        return sTracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set first so that code reached from the rest of onCreate can already use getInstance.
        app = this;

        // What facebook-core's FacebookInitProvider does when its manifest entry is merged in; the
        // SDK refuses to initialize without an app id, which it would otherwise read from the
        // manifest.
        FacebookSdk.setApplicationId(getString(R.string.facebook_app_id));
        FacebookSdk.sdkInitialize(getApplicationContext());

        FirebaseApp.initializeApp(this);
        Fabric.with(this, new Crashlytics());

        // Kept so getDefaultTracker can create the tracker later.
        sAnalytics = GoogleAnalytics.getInstance(this);

        MobileAds.initialize(this, ADD_MOB_ID_APP);

        subscribeToAll();

        // default theme
        if (!ThemeStore.isConfigured(this, 4)) {
            ThemeStore.getInstance(this).activityTheme(R.style.Theme_Beats_Light);
            setTheme(R.style.Theme_Beats_Light);
            ThemeStore.getInstance(getApplicationContext()).textColorPrimaryAttr(android.R.attr.textColorPrimary).commit();
            ThemeStore.getInstance(getApplicationContext()).textColorSecondaryAttr(android.R.attr.textColorSecondary).commit();
            ThemeStore.getInstance(getApplicationContext()).accentColorAttr(R.attr.colorAccent).commit();
        } else {
            // Configured store: the saved preference value is turned into a theme resource and
            // committed as the activity theme.
            int activityThemeValue = ThemeStore.getInstance(this).getThemeResFromPrefValue(PreferenceUtil.getInstance(this).getTheme());
            ThemeStore.getInstance(this).activityTheme(activityThemeValue).commit();
            // On API levels below N_MR1 only the activity theme is committed; setTheme and the
            // attribute refresh run only from N_MR1 up.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                setTheme(activityThemeValue);
                if (ThemeStore.getInstance(this).shouldChangeThemeAttributes()) {
                    ThemeStore.getInstance(getApplicationContext()).textColorPrimaryAttr(android.R.attr.textColorPrimary).commit();
                    ThemeStore.getInstance(getApplicationContext()).textColorSecondaryAttr(android.R.attr.textColorSecondary).commit();
                    ThemeStore.getInstance(getApplicationContext()).accentColorAttr(R.attr.colorAccent).commit();
                    // Clearing the flag makes the attribute refresh happen once per change instead
                    // of on every start.
                    ThemeStore.getInstance(this).setThemeAttributesChanged(false);
                }
            }
        }
        // Services need a Context, so the factory gets this application and builds each service
        // lazily.
        singletonsFactory = new SingletonsFactoryImpl(this);
    }
}
