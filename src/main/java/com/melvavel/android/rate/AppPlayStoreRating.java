/*
 * Decides when to ask the user for a store rating and shows that prompt. Launch and action counts
 * and a first-launch time live in a private preferences file. incrementAppLaunch and
 * incrementOnAppAction feed those counts, and showRatingDialog checks a never-again flag, an
 * app-wide setting and the thresholds before showRating builds the dialog. The dialog's close
 * button defers the prompt by resetting counters, while its rate views open the store page and
 * stop further prompts.
 */
package com.melvavel.android.rate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.melvavel.android.App;
import com.melvavel.android.R;
import com.melvavel.android.ga.GAUtils;
import com.melvavel.android.util.PreferenceUtil;
import com.melvavel.android.util.Util;

public class AppPlayStoreRating implements PlayStoreRating, View.OnClickListener {
    private static final int DAYS_UNTIL_PROMPT = 1;//Min number of days
    private static final int MIN_LAUNCH_COUNT = 3;//Min number of launches
    private static final int MIN_ACTION_COUNT = 10;//Min number of actions
    /**
     * One editor is shared by every write, so a value put without commit is saved by the next
     * commit from any method.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;
    private Context context;
    private boolean shouldRateUsDialog;
    /**
     * Holds the last dialog shown so the close handler and launchRating can dismiss it.
     */
    private MaterialDialog ratingDialog;

    public AppPlayStoreRating(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("rating_pref", Context.MODE_PRIVATE);
        editor = prefs.edit();
        // Only puts the time; it reaches disk with the next commit, such as the one in
        // incrementAppLaunch.
        saveFirstLauchDate();
    }

    private void saveFirstLauchDate() {
        long date_firstLaunch = prefs.getLong("first_launch_date", 0);
        // Zero means unset, so a time already stored is kept when the class is constructed again.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("first_launch_date", date_firstLaunch);
        }
    }

    /**
     * All three must hold: at least 3600000 ms since first launch, 3 or more launches, and more
     * than 10 actions, so the 11th action is the first that can qualify. An unsaved first-launch
     * time reads as 0, which passes the time test at once.
     */
    private boolean shouldShowRating() {
        // Get the different informations we need to determine if we should show the dialog or not

        long date_firstLaunch = prefs.getLong("first_launch_date", 0);
        long launch_count = prefs.getInt("launch_count", 0);
        long app_action_count = prefs.getInt("app_action_count", 0);

        // Wait at least one hour after the first launch
        return System.currentTimeMillis() >= date_firstLaunch + (1 * 60 * 60 * 1000) &&//1 hour
                launch_count >= MIN_LAUNCH_COUNT &&//min launch
                app_action_count > MIN_ACTION_COUNT;
    }

    @Override
    public void incrementAppLaunch() {
        int launch_count = prefs.getInt("launch_count", 0);
        launch_count++;
        editor.putInt("launch_count", launch_count).commit();
    }

    @Override
    public void incrementOnAppAction() {
        int app_action_count = prefs.getInt("app_action_count", 0);
        app_action_count++;
        editor.putInt("app_action_count", app_action_count).commit();
    }

    @Override
    public void onClick(View v) {
        // Closing defers the prompt rather than stopping it, then logs a "later" event.
        switch (v.getId()) {
            case R.id.close:
                if (ratingDialog != null)
                    ratingDialog.dismiss();
                onRateLater();
                break;

        }
        if (v.getId() == R.id.close) {
            App.getInstance().factory().getFirebaseAnalytics().sendEvent("Rating", GAUtils.RATING_LATER);
        }
    }

    @Override
    public void onRateClick() {

        // Never popup prompt again
        editor.putBoolean("dont_show_again", true).commit();
    }

    /**
     * Resets the counters so the prompt is asked again later
     */
    @Override
    public void onRateLater() {
        // We remind them later
        editor.putInt("app_action_count", 5).commit();//After that we can count again
        // With actions at 5 and launches at 0, the prompt needs 3 more launches and 6 more actions
        // before it can show again.
        editor.putInt("launch_count", 0).commit();//After that we can count again
    }

    @Override
    public void onRateNever() {
        // Never popup prompt again
        editor.putBoolean("dont_show_again", true).commit();
    }

    @Override
    public void showRating(final Activity activity) {

        ratingDialog = new MaterialDialog.Builder(Util.getRateUsTheme(activity)).customView(R.layout.rating_layout, false)
                .backgroundColor(Color.WHITE)
                .show();

        // If the dialog has no custom view, no listeners are set and none of its buttons respond.
        View customView = ratingDialog.getCustomView();
        if (customView != null) {
            View close = customView.findViewById(R.id.close);
            View iv_rate_us = customView.findViewById(R.id.iv_rate_us);
            View tvMsg = customView.findViewById(R.id.tvMsg);
            View rate_us = customView.findViewById(R.id.rate_us);

            close.setOnClickListener(this);
            // The image, the message and the button all open the store the same way.
            iv_rate_us.setOnClickListener(v -> launchRating(v, activity));
            tvMsg.setOnClickListener(v -> launchRating(v, activity));
            rate_us.setOnClickListener(v -> launchRating(v, activity));
        }


    }

    @Override
    public void showRatingDialog(Activity activity) {

        // Check if the user wants to be reminded later
        if (prefs.getBoolean("dont_show_again", false)) {
            return;
        }
        // Checks run in order: the stored never-again flag, then the app-wide rate-us setting,
        // then the counters.
        if (!PreferenceUtil.getInstance(activity).getRateUsDialog()) {
            return;
        }
        if (shouldShowRating()) {

            // The show event is sent before the dialog is built.
            App.getInstance().factory().getFirebaseAnalytics().sendEvent("Rating", GAUtils.RATING_SHOW);
            showRating(activity);

        }
    }

    /**
     * Marks the prompt as done before starting the store, so it stays suppressed even if the
     * launch throws.
     */
    void launchRating(View view, Activity activity) {
        if (activity != null) {
            App.getInstance().factory().getFirebaseAnalytics().sendEvent("Rating", GAUtils.RATING_YES);

            final String appPackageName = activity.getPackageName(); // getPackageName() from Context or Activity object
            try {
                App.getInstance().factory().getConversionReporter().trackRatingYes();
                onRateClick();
                if (activity != null) {
                    // Opens the store's details page for this package; if no app handles the
                    // market scheme, startActivity throws and the exception is caught and printed.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);

                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // Closes the dialog whether or not the store launch succeeded.
            if (ratingDialog != null) ratingDialog.dismiss();
        }
    }

}
