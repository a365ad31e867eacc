/*
 * Shows the installed version name and a rate button. The button logs an analytics event and opens
 * the app's store page through openUrl, which other classes can also call with any Context. The
 * screen-view event is sent only on a fresh start, not when the activity is recreated.
 */
package com.melvavel.android.ui.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;
import android.widget.Toast;

import com.melvavel.android.App;
import com.melvavel.android.R;
import com.melvavel.android.ga.GAUtils;
import com.melvavel.android.ui.activities.base.AbsBaseActivity;

/**
 * The app's version and a link to its store page.
 */
public class AboutActivity extends AbsBaseActivity {
    /**
     * The app's Google Play page.
     */
    public static final String RATE_ON_GOOGLE_PLAY = "https://play.google.com/store/apps/details?id=com.melvavel.android";

    /**
     * Opens the store page in whatever app handles it (the Play Store or a browser).
     */
    public static void openUrl(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(RATE_ON_GOOGLE_PLAY));
        // Starting an activity from a non-Activity context, such as an Application, needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app can handle the link, the user gets a short message instead of a crash.
            Toast.makeText(context, R.string.about_no_store, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setStatusbarColorAuto();

        setUpToolbarWithUp(getString(R.string.about_title));

        TextView version = findViewById(R.id.about_version);
        try {
            // If the lookup of this package fails, the version text is simply left unset.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            version.setText(getString(R.string.about_version, versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        findViewById(R.id.about_rate).setOnClickListener(v -> {
            App.getInstance().factory().getFirebaseAnalytics().sendEvent(GAUtils.ABOUT, GAUtils.RATING);
            openUrl(this);
        });
        // Skipped on rotation and other recreation, so each visit counts once.
        if (savedInstanceState == null) {
            App.getInstance().factory().getFirebaseAnalytics().sendScreenName(GAUtils.ABOUT);
        }
    }
}
