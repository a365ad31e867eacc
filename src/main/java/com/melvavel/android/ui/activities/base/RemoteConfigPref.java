/*
 * Pulls settings from Firebase Remote Config, copies them into local preferences and may then ask
 * the user to upgrade the app. fetchRemoteConfig installs the in-code defaults from getDefaultMap
 * and a 72-hour minimum fetch interval, then starts fetchAndActivate. When that succeeds, the
 * listener reads each key and writes it through PreferenceUtil. Last, it calls
 * shouldUpgradeVersion, which compares the remote version code with the installed one and with the
 * time the prompt was last declined. showUpgradeDialog either hands off to AboutActivity.openUrl
 * or records that decline time. fetchRemoteConfig must run before shouldUpgradeVersion, because it
 * is the only place mFirebaseRemoteConfig is set.
 */
package com.melvavel.android.ui.activities.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.MaterialDialog;
import com.melvavel.android.App;
import com.melvavel.android.ga.GAUtils;
import com.melvavel.android.ui.activities.AboutActivity;
import com.melvavel.android.util.PreferenceUtil;
import com.facebook.FacebookSdk;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.raltebex.appthemehelper.ThemeStore;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class RemoteConfigPref {
    /**
     * Set only by fetchRemoteConfig and null until then; every read in this class goes through it.
     */
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    public static RemoteConfigPref remoteConfigPref;
    private Context context;

    private RemoteConfigPref() {
    }

    /**
     * Creates the shared instance lazily on the first call and returns that same object on every
     * later call.
     */
    public static RemoteConfigPref getInstance() {
        if (remoteConfigPref == null) {
            remoteConfigPref = new RemoteConfigPref();
        }
        return remoteConfigPref;
    }

    /**
     * Remote Config returns these values for any key the server has not supplied, and also before
     * the first successful fetch, so the listener in fetchRemoteConfig always has something to
     * read.
     */
    private Map<String, Object> getDefaultMap() {
        Map<String, Object> remotefields = new HashMap<String, Object>();

        // The default is a JSON string holding a "categories" array, where each category has a
        // "categoryName" and a "data" list of title and youtube_url entries; the listener stores
        // it as plain text through saveLearnData.
        remotefields.put("learn_data","{\n" +
                "  \"categories\" : [ {\n" +
                "    \"categoryName\" : \"Tense\",\n" +
                "    \"data\" : [ {\n" +
                "      \"title\" : \"Present Indefinite Tense in Hindi\",\n" +
                "      \"youtube_url\" : \"https://youtu.be/mzJQvPX7z_E\"\n" +
                "    }, {\n" +
                "      \"title\" : \"Present Continuous Tense in Hindi\",\n" +
                "      \"youtube_url\" : \"https://youtu.be/B6uCSA_NDFA\"\n" +
                "    }, {\n" +
                "      \"title\" : \"Present Perfect Tense in Hindi\",\n" +
                "      \"youtube_url\" : \"https://youtu.be/K61OmgIlYT0\"\n" +
                "    }, {\n" +
                "      \"title\" : \"Present Perfect Continuous Tense in Hindi\",\n" +
                "      \"youtube_url\" : \"https://youtu.be/mZgMAJvxLrc\"\n" +
                "    }, {\n" +
                "      \"title\" : \"Learn Past Indefinite Tense in Hindi, Formula\",\n" +
                "      \"youtube_url\" : \"https://youtu.be/mZgMAJvxLrc\"\n" +
                "    }, {\n" +
                "      \"title\" : \"Past Continuous Tense in Hindi\",\n" +
                "      \"youtube_url\" : \"https://youtu.be/hUA2JqttmII\"\n" +
                "    }, {\n" +
                "      \"title\" : \"Past Perfect Tense in Hindi\",\n" +
                "      \"youtube_url\" : \"https://youtu.be/8dfcMSDLWqw\"\n" +
                "    }, {\n" +
                "      \"title\" : \"Past Perfect Continuous Tense in Hindi\",\n" +
                "      \"youtube_url\" : \"https://youtu.be/cAb5CuootbM\"\n" +
                "    }, {\n" +
                "      \"title\" : \"Future Indefinite Tense in Hindi\",\n" +
                "      \"youtube_url\" : \"https://youtu.be/cAb5CuootbM\"\n" +
                "    }, {\n" +
                "      \"title\" : \"Future Continuous Tense in Hindi\",\n" +
                "      \"youtube_url\" : \"https://youtu.be/3kgGg0CFeG4\"\n" +
                "    }, {\n" +
                "      \"title\" : \"Future Perfect Tense in Hindi\",\n" +
                "      \"youtube_url\" : \"https://youtu.be/CAueX12D7lI\"\n" +
                "    }, {\n" +
                "      \"title\" : \"Future Perfect Continuous in Hindi\",\n" +
                "      \"youtube_url\" : \"https://youtu.be/s09KlKt-xbI\"\n" +
                "    } ]\n" +
                "  }, {\n" +
                "    \"categoryName\" : \"Idoms\",\n" +
                "    \"data\" : [ {\n" +
                "      \"title\" : \"Idioms Explained in Hindi\",\n" +
                "      \"youtube_url\" : \"https://youtu.be/xyOBJ-YABzk\"\n" +
                "    }, {\n" +
                "      \"title\" : \"Idioms Explained in Hindi\",\n" +
                "      \"youtube_url\" : \"https://youtu.be/ntH4_v3j144\"\n" +
                "    }, {\n" +
                "      \"title\" : \"SSC , IBPS  Idioms 2019 Explained in Hindi\",\n" +
                "      \"youtube_url\" : \"https://youtu.be/0FAbO63IrUs\"\n" +
                "    }, {\n" +
                "      \"title\" : \"Idioms in used in daily conversation explained in Hindi\",\n" +
                "      \"youtube_url\" : \"https://youtu.be/SnBI3mv_Lm8\"\n" +
                "    } ]\n" +
                "  }, {\n" +
                "    \"categoryName\" : \"Has/Have Series\",\n" +
                "    \"data\" : [ {\n" +
                "      \"title\" : \"Use of Has to/Have to in Hindi\",\n" +
                "      \"youtube_url\" : \"https://youtu.be/_OORmktzP_Q\"\n" +
                "    }, {\n" +
                "      \"title\" : \"Use of Had to + 1st form in Hindi\",\n" +
                "      \"youtube_url\" : \"https://youtu.be/oIAb067KUaI\"\n" +
                "    }, {\n" +
                "      \"title\" : \"Will have to” in Hindi using Simple\",\n" +
                "      \"youtube_url\" : \"https://youtu.be/qFMU0n8_WFM\"\n" +
                "    }, {\n" +
                "      \"title\" : \"Has/Have & Had का सही Use Hindi Translation\",\n" +
                "      \"youtube_url\" : \"https://youtu.be/no98mMKkSl08\"\n" +
                "    } ]\n" +
                "  }, {\n" +
                "    \"categoryName\" : \"Modals\",\n" +
                "    \"data\" : [ {\n" +
                "      \"title\" : \"Use of Can/Could\",\n" +
                "      \"youtube_url\" : \"https://youtu.be/wEow96F-8mI\"\n" +
                "    } ]\n" +
                "  } ]\n" +
                "}");

        remotefields.put("should_show_online_tab",false);
        // Kept as a string because shouldUpgradeVersion reads it with getString and then
        // Integer.parseInt; with this default, an installed version code of 42 or higher gets no
        // prompt.
        remotefields.put("app_version_code","42");
        remotefields.put("app_version_name","8.2.0");
        // Used as the dialog body when the server sends no upgrade_msg of its own.
        remotefields.put("upgrade_msg","New features is available please update the app from playstore");

        remotefields.put("should_show_home_page_ad",true);
        remotefields.put("should_show_banner_ad",true);
        remotefields.put("should_show_rate_us_dialog",false);
        remotefields.put("should_show_learn_tab",true);
        return remotefields;
    }
    /**
     * Reads the versionCode of this app's own package. It returns 0 if the package lookup fails,
     * and then any positive remote code counts as newer.
     */
    public static int getAppVersionCode(Context context) {
        PackageInfo packageInfo = null;
        int versionCode = 0;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionCode = 0;
        }
        return versionCode;
    }
    /**
     * True only when the remote code is greater than the installed one and at least one whole day
     * has passed since the saved time. Example: remote "45", installed 42, last decline 36 hours
     * ago gives 129,600,000 / 86,400,000 = 1 by integer division, so the result is true; at 23
     * hours the quotient is 0 and the result is false.
     */
    private boolean shouldUpgradeVersion() {
        String latestVersionCode = mFirebaseRemoteConfig.getString("app_version_code");

        // This is the moment the user last pressed CANCEL on the upgrade dialog, as saved by
        // showUpgradeDialog.
        long time = PreferenceUtil.getInstance(App.getInstance()).getTime();
        long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
        long daysSinceLastAlert = 0;
        try {
            daysSinceLastAlert = (currentTimeMillis- time)/(24*60*60*1000);
        } catch (Exception e){

        }


        // A non-numeric remote value makes parseInt throw; the exception reaches the listener's
        // catch block and the dialog is not shown.
        return Integer.parseInt(latestVersionCode)>getAppVersionCode(App.getInstance().getApplicationContext()) && daysSinceLastAlert>=1;
    }

    /**
     * Tapping outside does not close the dialog, but setCancelable(true) still lets the back key
     * dismiss it, and that path saves no time.
     */
    private void showUpgradeDialog(Context context,String msg){
        MaterialDialog.Builder build =  new MaterialDialog.Builder(context)

                .title("Alert !")
                .content(msg)
                .canceledOnTouchOutside(false)
                .positiveText("OK")
                .positiveColor(ThemeStore.primaryColor(context))
                .negativeText("CANCEL")
                .negativeColor(ThemeStore.primaryColor(context))
                .onPositive((dialog, which) -> {
                   // OK records no time, so the prompt can appear again after the next successful
                   // fetch.
                   AboutActivity.openUrl(context);
                    dialog.dismiss();
                })
                .onNegative((dialog, which) -> {
                    // Saving the current time here is what holds back the next prompt for at least
                    // a day, through the day check in shouldUpgradeVersion.
                    PreferenceUtil.getInstance(context).saveTime(Calendar.getInstance().getTimeInMillis());
                    dialog.dismiss();
                });
        MaterialDialog dialog = build.build();
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * The context must be an Activity, because the completion listener is registered with a cast
     * to Activity and is bound to that Activity's lifecycle; any other context makes the cast
     * throw.
     */
    public void fetchRemoteConfig(Context context)
    {
        this.context = context.getApplicationContext();
        // 72 hours is 259,200 seconds; within that interval Remote Config serves its cached values
        // instead of contacting the server.
        long fetchInSeconds = TimeUnit.HOURS.toSeconds(72);
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(fetchInSeconds)
                .build();
        mFirebaseRemoteConfig.setDefaultsAsync(getDefaultMap());
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        // Completes once the fetched values are active, so the getters below read them.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener((Activity) context, new OnCompleteListener<Boolean>() {
                    // Inside this listener, context means the method parameter (the Activity), not
                    // the application-context field set above, so the upgrade dialog is built on
                    // the Activity.
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {

               // When the fetch fails, nothing is written, so the values already stored in
               // preferences stay in place.
               if(task.isSuccessful())
               {
                   // Every step shares this one try block in this order, so an exception in any
                   // step skips all the steps after it, including the upgrade check.
                   try {
                       String youtubekey = mFirebaseRemoteConfig.getString("youtubeApiKey");
                       String youtubekey_ps = PreferenceUtil.getInstance(FacebookSdk.getApplicationContext()).getYoutubeApiKey();
                       // The key is written only when it differs from the stored one; the
                       // comparison ignores case.
                       if (youtubekey != null && !youtubekey_ps.equalsIgnoreCase(youtubekey)) {
                           PreferenceUtil.getInstance(FacebookSdk.getApplicationContext()).saveYoutubeApiKey(youtubekey);
                       }

                       boolean showOnlineTab = mFirebaseRemoteConfig.getBoolean("should_show_online_tab");
                       boolean shouldShowLearnTab = mFirebaseRemoteConfig.getBoolean("should_show_learn_tab");
                       PreferenceUtil.getInstance(App.getInstance()).setOnlineTabVisbilty(showOnlineTab);
                       PreferenceUtil.getInstance(App.getInstance()).setLearnTabVisbilty(shouldShowLearnTab);


                       String learnData = mFirebaseRemoteConfig.getString("learn_data");
                       PreferenceUtil.getInstance(App.getInstance()).saveLearnData(learnData);

                       boolean shouldShowHomePageAd = mFirebaseRemoteConfig.getBoolean("should_show_home_page_ad");
                       boolean shouldShowRateUs = mFirebaseRemoteConfig.getBoolean("should_show_rate_us_dialog");
                       PreferenceUtil.getInstance(App.getInstance()).saveShouldHomePageAd(shouldShowHomePageAd);
                       PreferenceUtil.getInstance(App.getInstance()).saveShouldRateUsDialog(shouldShowRateUs);
                       // Runs after all preferences are saved, so an exception in
                       // shouldUpgradeVersion cannot stop those writes.
                       boolean shouldUpNotify = shouldUpgradeVersion();
                       if(shouldUpNotify)
                       {
                           String msg = mFirebaseRemoteConfig.getString("upgrade_msg");
                           showUpgradeDialog(context,msg);
                       }


                   } catch (Exception e) {
                       e.printStackTrace();
                       // Any failure is reported as an analytics event under GAUtils.MY_MUSIC with
                       // a fixed label; the exception itself is only printed.
                       App.getInstance().factory().getFirebaseAnalytics().sendEvent(GAUtils.MY_MUSIC, "firebase config load error");

                   }
               }

                    }
                });

    }


}
