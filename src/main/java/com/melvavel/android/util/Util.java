/*
 * Static helpers used across screens: banner ads, theme-based colors, drawables and dialog
 * styling, screen and layout queries, duration formatting, moving between the main sections, and
 * sharing a video file. Methods that depend on the theme read its name from PreferenceUtil, so
 * their result follows the user's stored setting. getVideoFileList and saveVideoDataInFile read
 * and write the same app-private file, videolistdata.json. Each navigate method first logs an
 * analytics event and then posts the activity switch to a Handler on the calling thread.
 */
package com.melvavel.android.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.melvavel.android.App;
import com.melvavel.android.R;
import com.melvavel.android.ShareEvent;
import com.melvavel.android.ga.GAUtils;
import com.melvavel.android.ui.activities.MainActivity;
import com.melvavel.android.ui.activities.videos.VideoFolderActivity;
import com.melvavel.android.ui.activities.videos.VideoListActivity;
import com.melvavel.android.ui.activities.youtube.search.YoutubeSearchActivity;
import com.melvavel.android.ui.bottombar.BaseActivity;
import com.melvavel.android.ui.learn.LearnMainActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.raltebex.appthemehelper.ThemeStore;
import com.raltebex.appthemehelper.theme.ThemeActivity;
import com.raltebex.appthemehelper.util.ATHUtil;
import com.raltebex.appthemehelper.util.TintHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class Util {


    /**
     * Banner ad unit assigned in adViewContainerVisibilty to an AdView that has no ad size yet.
     */
    public static final String LIVE_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    public static final String DEBUG_AD_UNIT_ID = "ca-app-pub-3940256099942544/6300978111";
    /**
     * Built-in category list in JSON form. It holds a categories array, and each entry has a
     * categoryName and a data array of items, each with a title and a youtube_url.
     */
    public static final String DEFAULT_JSON =  "{\n" +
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
            "}";

    /**
     * Shows or hides a banner inside adViewContainer. When value is true, the banner is attached,
     * a new AdRequest is loaded and the container is made visible. When value is false, only the
     * given visibility is applied and the ad view stays attached. Any exception is caught and sent
     * as an analytics event named ADViewError carrying the exception's message.
     */
    public static void  adViewContainerVisibilty(AdView adView, LinearLayout adViewContainer, boolean value, int visibility) {
        try{
            if (value) {
                // Clears earlier children, including this adView from a previous call, so addView
                // does not fail on a view already parented here. Ad size and unit id can be set
                // only once per AdView, so a repeat call with the same view keeps them.
                adViewContainer.removeAllViews();
                if (adView.getAdSize() == null) {
                    adView.setAdSize(AdSize.BANNER);
                    adView.setAdUnitId(LIVE_AD_UNIT_ID);
                }
                adViewContainer.addView(adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
                adViewContainer.setVisibility(View.VISIBLE);
            } else {
                adViewContainer.setVisibility(visibility);
            }
        }catch (Exception e){
            App.getInstance().factory().getFirebaseAnalytics().sendEvent("ADViewError", e.getMessage());
        }
    }

    public static void bottomNavigationViewVisibilty(BottomNavigationView bottomNavigationView, int visibility) {
        // Slides the bar down by its own height when hiding with GONE, and back to offset 0 for
        // any other value, over 500 ms. The visibility itself changes at once.
        bottomNavigationView.animate().translationY(visibility == View.GONE ? bottomNavigationView.getHeight() : 0).setDuration(500);
        bottomNavigationView.setVisibility(visibility);
    }


    public static int convertDpToPixel(int dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int densityDpi = metrics.densityDpi;
        // Scales by density against the 160 dpi baseline, then truncates. For example, 16 dp at
        // 480 dpi gives 16 × 3 = 48 px, and 10 dp at 240 dpi gives 15 px.
        float px = dp * (densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
        return (int) px;

    }

    public static int getActionBarSize(@NonNull Context context) {
        TypedValue typedvalueattr = new TypedValue();
        TypedArray a = context.obtainStyledAttributes(typedvalueattr.data, new int[]{R.attr.actionBarSize});
        // Returns -1 when the theme does not resolve actionBarSize. The TypedArray is recycled
        // before returning because it comes from a shared pool.
        int actionBarSize = a.getDimensionPixelSize(0, -1);
        a.recycle();
        return actionBarSize;
    }

    public static int getDrawerColor(Context context, int drawerColor) {
        // drawerColor is an attribute id resolved against the context's theme, not a color value.
        return ATHUtil.resolveColor(context, drawerColor);
    }

    /**
     * Formats milliseconds as HH:MM:SS when the value reaches one hour, otherwise as MM:SS, with
     * each field zero-padded to two digits. The flag puts a '-' in front. For example, 3,725,000
     * ms gives hours 1, total minutes 62 and total seconds 3725, so 62 − 60 = 2 and 3725 − 3720 =
     * 5, which yields 01:02:05.
     */
    public static String getDurationString(long duration, boolean trailingNegative) {
        long hours = TimeUnit.MILLISECONDS.toHours(duration);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(duration);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(duration);
        String hhmmss;
        if (hours > 0) {
            long minutesOfHour = minutes - TimeUnit.HOURS.toMinutes(hours);
            long secondsOfMinute = seconds - TimeUnit.MINUTES.toSeconds(minutes);
            hhmmss = String.format(Locale.getDefault(), "%s%02d:%02d:%02d",
                    trailingNegative ? "-" : "",
                    hours,
                    minutesOfHour,
                    secondsOfMinute);
        } else {
            // With no hours, total minutes are below 60. For example, 125,000 ms gives minutes 2
            // and 125 − 120 = 5 seconds, formatted as 02:05.
            long secondsOfMinute = seconds - TimeUnit.MINUTES.toSeconds(minutes);
            hhmmss = String.format(Locale.getDefault(), "%s%02d:%02d",
                    trailingNegative ? "-" : "",
                    minutes,
                    secondsOfMinute);
        }
        return hhmmss;
    }

    public static int getOrientation(Context context) {
        int orientation = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Reads the default display's Surface rotation. Rotation 0 maps to portrait and rotation
        // 90 maps to landscape.
        int rotation = windowManager.getDefaultDisplay().getOrientation();
        switch (rotation) {

            case Surface.ROTATION_0:
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
            case Surface.ROTATION_90:
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
            default:
                orientation = rotation;
                break;
        }
        return orientation;
    }

    public static Context getPopupTheme(Context context) {
        String theme = PreferenceUtil.getInstance(context).getTheme();
        if ("light".equalsIgnoreCase(theme)) {
            return new ContextThemeWrapper(context, R.style.ToolBarPopUpThemeLight);
        } else {
            return new ContextThemeWrapper(context, R.style.ToolBarPopUpThemeLight);
        }
    }

    public static Context getRateUsTheme(Context context){
        return new ContextThemeWrapper(context, R.style.ToolBarPopUpThemeLight);
    }

    public static Point getScreenSize(@NonNull Context context) {
        // Fills a Point with the default display's size in pixels, as reported by Display.getSize.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point outPoint = new Point();
        display.getSize(outPoint);
        return outPoint;
    }

    public static Drawable getTintedVectorDrawable(@NonNull Context context, @DrawableRes int id, @ColorInt int color) {
        // Loads the drawable through the API-level branch in getVectorDrawable, then tints it with
        // the given color through TintHelper.
        return TintHelper.createTintedDrawable(getVectorDrawable(context.getResources(), id, context.getTheme()), color);
    }

    public static int getToolBarColor(Context context) {
        return ATHUtil.resolveColor(context, R.attr.toolbarColor);
    }

    public static int getToolBarSubtitleColor(Context context) {
        // A stored theme name of light, in any letter case, selects the
        // secondary_text_default_material_dark color resource. Any other name selects the _light
        // resource.
        String theme = PreferenceUtil.getInstance(context).getTheme();
        if ("light".equalsIgnoreCase(theme)) {
            return ContextCompat.getColor(context, R.color.secondary_text_default_material_dark);
        } else {
            return ContextCompat.getColor(context, R.color.secondary_text_default_material_light);
        }
    }

    public static Drawable getVectorDrawable(@NonNull Context context, @DrawableRes int id) {
        return getVectorDrawable(context.getResources(), id, context.getTheme());
    }

    /**
     * Loads through ContextCompat, without the API-level branch that getVectorDrawable takes.
     */
    public static Drawable getVectorDrawablePreLolipop(@NonNull Context context, @DrawableRes int id) {
        return ContextCompat.getDrawable(context, id);
    }

    /**
     * Reads back what saveVideoDataInFile wrote, joining lines without their line breaks.
     * Try-with-resources closes the reader chain. If the file is missing or a read fails, the
     * error is printed and whatever was read so far is returned, which is an empty string when
     * nothing was read.
     */
    public static String getVideoFileList(Context context) {
        StringBuilder buf = new StringBuilder();
        try (FileInputStream fis
                    = context.openFileInput("videolistdata.json");
             InputStreamReader isr = new InputStreamReader(fis);
             BufferedReader bufferedReader = new BufferedReader(isr)) {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                buf.append(line);
            }
            return buf.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buf.toString();
    }

    /**
     * Does nothing when activity is null or no view holds focus, because hiding the keyboard needs
     * the focused view's window token.
     */
    public static void hideSoftKeyboard(@Nullable Activity activity) {
        if (activity != null) {
            View currentFocus = activity.getCurrentFocus();
            if (currentFocus != null) {
                InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        }
    }


    /**
     * Always returns true; the context is not read.
     */
    public static boolean isAllowedToDownloadMetadata(Context context) {
        return true;
    }

    public static boolean isLandscape(@NonNull Resources resources) {
        return resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Returns true for a stored theme name of light in any letter case.
     */
    public static boolean isLight(Context context) {
        String theme = PreferenceUtil.getInstance(context).getTheme();
        if ("light".equalsIgnoreCase(theme)) {
            return true;
        } else if ("Light".equalsIgnoreCase(theme)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The context is not used; the result depends only on the running API level.
     */
    public static boolean isLolipop(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return true;
        } else {
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean isRTL(@NonNull Context context) {
        // Below API 17 the short-circuit returns false without calling getLayoutDirection, which
        // does not exist on those versions.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }


    public static boolean isTablet(@NonNull Resources resources) {
        // A tablet here means the smallest screen width is at least 600 dp, so the result does not
        // change when the device rotates.
        return resources.getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * Logs the filter event, then opens VideoListActivity with from_all_videos and
     * filter_duplicate set. new Handler() binds to the calling thread's Looper, so this must be
     * called from a thread that has one, such as the main thread. The zero delay still defers the
     * switch until the current message finishes. The current activity is finished, and
     * overridePendingTransition(0, 0) removes the transition animation.
     */
    public static void navigateFilterVideo(String eventAction, Activity context) {
        BaseActivity.sendGAEvent(eventAction, GAUtils.FILTER_VIDEO);
        new Handler().postDelayed(() -> {
            Intent intent = new Intent(context, VideoListActivity.class);
            intent.putExtra("from_all_videos", true);
            intent.putExtra("filter_duplicate", true);
            context.startActivity(intent);
            context.finish();
            context.overridePendingTransition(0, 0);
        }, 0);
    }

    /**
     * Works like navigateFilterVideo but without the filter_duplicate extra.
     */
    public static void navigateToAllVideos(String eventAction, Activity context) {
        BaseActivity.sendGAEvent(eventAction, GAUtils.ALL_VIDEOS);
        new Handler().postDelayed(() -> {
            Intent intent = new Intent(context, VideoListActivity.class);
            intent.putExtra("from_all_videos", true);
            context.startActivity(intent);
            context.finish();
            context.overridePendingTransition(0, 0);
        }, 0);
    }

    public static void navigateToLearn(String eventAction, Activity context) {
        // Logs through the app's Firebase analytics wrapper instead of BaseActivity.sendGAEvent,
        // passing the section key first and the action second.
        App.getInstance().factory().getFirebaseAnalytics().sendEventTest(GAUtils.ALL_LEARN, eventAction);
        new Handler().postDelayed(() -> {
            context.startActivity(new Intent(context, LearnMainActivity.class));
            context.overridePendingTransition(0, 0);
            context.finish();
        }, 0);
    }
    public static void navigateToMusic(String eventAction, Activity context) {
        BaseActivity.sendGAEvent(eventAction, GAUtils.MY_MUSIC);
        // Resets the stored last music chooser to 0 before MainActivity opens. It uses the
        // application context, so the stored value does not depend on the calling activity.
        PreferenceUtil.getInstance(App.getInstance().getApplicationContext()).setLastMusicChooser(0);
        new Handler().postDelayed(() -> {
            context.startActivity(new Intent(context, MainActivity.class));
            context.finish();
            context.overridePendingTransition(0, 0);
        }, 0);
    }

    /**
     * Unlike the other navigate methods, this one does not finish the calling activity, so Back
     * returns to it. It also uses a slide animation instead of none.
     */
    public static void navigateToTheme(String eventAction, Activity context) {
        BaseActivity.sendGAEvent(eventAction, GAUtils.THEME);
        new Handler().postDelayed(() -> {
            context.startActivity(new Intent(context, ThemeActivity.class));
            context.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }, 0);
    }

    public static void navigateToTrending(String eventAction, Activity context) {
        BaseActivity.sendGAEvent(eventAction, GAUtils.ALL_TRENDING);
        new Handler().postDelayed(() -> {
            context.startActivity(new Intent(context, YoutubeSearchActivity.class));
            context.overridePendingTransition(0, 0);
            context.finish();
        }, 0);
    }

    /**
     * Opens VideoFolderActivity and finishes the caller with no transition, following the same
     * deferred pattern as the other navigate methods.
     */
    public static void navigateToVideoFolder(String eventAction, Activity context) {
        BaseActivity.sendGAEvent(eventAction, GAUtils.ALL_VIDEO_FOLDERS);
        new Handler().postDelayed(() -> {
            context.startActivity(new Intent(context, VideoFolderActivity.class));
            context.finish();
            context.overridePendingTransition(0, 0);
        }, 0);
    }

    /**
     * Removes the trending and learn entries from the bottom bar, and from the drawer when one is
     * given, each only when its preference says that tab should not be visible. Removing an id
     * that is already gone does nothing, so calling this again has no further effect.
     */
    public static void removeOnlineTab(BottomNavigationView bottomNavigationView, NavigationView navigationView) {
        if (!PreferenceUtil.getInstance(App.getInstance()).shouldOnlineTabVisible()) {
            bottomNavigationView.getMenu().removeItem(R.id.nav_trending_tab);
            if (navigationView != null) navigationView.getMenu().removeItem(R.id.nav_trending);
        }
        if (!PreferenceUtil.getInstance(App.getInstance()).shouldLearnTabVisible()) {
            bottomNavigationView.getMenu().removeItem(R.id.nav_learn_tab);
            if (navigationView != null) navigationView.getMenu().removeItem(R.id.nav_learn);
        }
    }

    public static int resolveDimensionPixelSize(@NonNull Context context, @AttrRes int resId) {
        TypedArray a = context.obtainStyledAttributes(new int[]{resId});
        // Resolves a dimension attribute from the context's theme and returns 0 when the attribute
        // is not set.
        int dimensionPixelSize = a.getDimensionPixelSize(0, 0);
        a.recycle();
        return dimensionPixelSize;
    }

    public static Drawable resolveDrawable(@NonNull Context context, @AttrRes int resId) {
        TypedArray a = context.obtainStyledAttributes(new int[]{resId});
        // Returns null when the attribute does not resolve to a drawable.
        Drawable drawable = a.getDrawable(0);
        a.recycle();
        return drawable;
    }


    /**
     * Overwrites videolistdata.json in app-private storage with data encoded in the platform
     * default charset; getVideoFileList reads it back. Errors are printed and otherwise ignored,
     * so the caller is not told when a save fails.
     */
    public static void saveVideoDataInFile(Context context, String data) {
        try {
            FileOutputStream fos = context.openFileOutput("videolistdata.json", Context.MODE_PRIVATE);
            fos.write(data.getBytes());
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void setAllowDrawUnderStatusBar(@NonNull Window window) {
        // Lets content lay out behind the status bar, and keeps insets stable while system bars
        // are shown or hidden.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void setColorFilterIcon(Context context, ImageView imageView) {
        // Tints the image with the theme's iconColor attribute. SRC_IN keeps the image's alpha
        // shape and replaces its color.
        imageView.setColorFilter(ATHUtil.resolveColor(context, R.attr.iconColor), PorterDuff.Mode.SRC_IN);

    }

    /**
     * Styles the dialog from the stored theme name, compared without regard to case. Light gives
     * primary-color buttons, a white background and a black title. Dark and Black set only the
     * button colors. Any other name gives white buttons on the beatsThemePrimary background. A
     * null theme name throws here, because equalsIgnoreCase is called on it.
     */
    public static void setDialogTheme(MaterialDialog.Builder builder, Context context) {
        String theme = PreferenceUtil.getInstance(context).getTheme();
        if (theme.equalsIgnoreCase("Light")) {
            builder.positiveColor(ThemeStore.primaryColor(context));
            builder.negativeColor(ThemeStore.primaryColor(context));
            builder.backgroundColor(Color.WHITE);
            builder.titleColor(Color.BLACK);
        } else if (theme.equalsIgnoreCase("Dark")) {
            builder.positiveColor(ThemeStore.primaryColor(context));
            builder.negativeColor(ThemeStore.primaryColor(context));
        } else if (theme.equalsIgnoreCase("Black")) {
            builder.positiveColor(ThemeStore.primaryColor(context));
            builder.negativeColor(ThemeStore.primaryColor(context));
        } else {
            builder.positiveColor(Color.WHITE);
            builder.negativeColor(Color.WHITE);
            builder.backgroundColor(ATHUtil.resolveColor(context, R.attr.beatsThemePrimary));
        }
    }


    public static void setNavigationIconColor(Context context, Toolbar toolbar) {
        // Tints whatever navigation icon the toolbar holds at that moment with textColorPrimary,
        // so it must run after the icon is set.
        toolbar.setNavigationIcon(TintHelper.createTintedDrawable(toolbar.getNavigationIcon(), ATHUtil.resolveColor(context, android.R.attr.textColorPrimary)));
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setStatusBarTranslucent(@NonNull Window window) {
        // Passing the same flag as both value and mask turns on the translucent status bar without
        // changing other window flags.
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * Shares a video through the system chooser. The file path becomes a content URI from the
     * app's FileProvider authority, and read and write access is granted both on the intent and to
     * each package resolved for the chooser. Any failure, such as a path outside the provider's
     * configured roots, shows a short toast instead of opening the chooser.
     */
    public static void shareFile(ShareEvent shareEvent, Context context) {
        try {
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            Uri uri = FileProvider.getUriForFile(
                    context,
                    "com.melvavel.android.fileprovider",
                    new File(shareEvent.filePath));

            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("video/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            Intent chooser = Intent.createChooser(intent, "ShareEvent video File");
            List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(chooser, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            context.startActivity(chooser);
        } catch (Exception e) {
            Toast.makeText(context, "Could not share this file", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public static void showAdd(AdView adView, LinearLayout adViewContainer, boolean value) {
        // Hiding always uses GONE, so the container takes no layout space.
        adViewContainerVisibilty(adView, adViewContainer, value, View.GONE);
    }

    /**
     * Variant of the tinted loader for callers that hold Resources and a theme, which may be null,
     * instead of a Context.
     */
    public static Drawable getTintedVectorDrawable(@NonNull Resources res, @DrawableRes int id, @Nullable Resources.Theme theme, @ColorInt int color) {
        return TintHelper.createTintedDrawable(getVectorDrawable(res, id, theme), color);
    }

    public static Drawable getVectorDrawable(@NonNull Resources res, @DrawableRes int id, @Nullable Resources.Theme theme) {
        // On API 21 and above the framework loads the drawable with the theme; older versions
        // inflate it through VectorDrawableCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return res.getDrawable(id, theme);
        } else {
            return VectorDrawableCompat.create(res, id, theme);
        }
    }


}
