/*
 * Keeps theme settings in one private SharedPreferences file and reads colours back, with stored
 * values taking priority over the theme. getInstance builds a new wrapper on every call, but the
 * pending editor and its lock are static. A chain of setters followed by commit() can therefore
 * span instances, as long as they hold the same preferences object. The flag and version methods
 * skip that editor and write at once. The static colour getters need no instance; they combine
 * prefs(context) with ATHUtil lookups.
 */
package com.raltebex.appthemehelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.annotation.AttrRes;
import android.support.annotation.CheckResult;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;

import com.raltebex.appthemehelper.util.ATHUtil;

/**
 * Theme colours kept in their own preferences file. Setters queue their values on one editor
 * shared by every instance, so a value set through one getInstance() call is written by the next
 * commit() on any instance. The text and accent colour getters read the stored values (App
 * resolves them from the app theme on first run and after a theme change) and fall back to the
 * context's theme when nothing is stored.
 */
public final class ThemeStore {

    static final String CONFIG_PREFS_KEY_DEFAULT = "app_themehelper_prefs";
    static final String IS_CONFIGURED_VERSION_KEY = "is_configured_version";
    static final String KEY_ACTIVITY_THEME = "activity_theme";
    static final String KEY_ACCENT_COLOR = "accent_color";
    static final String KEY_TEXT_COLOR_PRIMARY = "text_color_primary";
    static final String KEY_TEXT_COLOR_SECONDARY = "text_color_secondary";
    static final String KEY_THEME_ATTRIBUTES_CHANGED = "theme_attributes_changed";

    /**
     * Guards sPendingPrefs and sPendingEditor. editor() and commit() both take it, so a setter
     * cannot queue onto an editor that commit() is in the middle of writing and clearing.
     */
    private static final Object LOCK = new Object();
    private static SharedPreferences sPendingPrefs;
    /**
     * Null until a setter runs and again after each commit(), so the next setter opens a fresh
     * editor.
     */
    private static SharedPreferences.Editor sPendingEditor;

    private final Context mContext;
    private final SharedPreferences mPrefs;

    private ThemeStore(@NonNull Context context) {
        mContext = context;
        mPrefs = prefs(context);
    }

    /**
     * The attrs passed to the *Attr setters are resolved against this context's theme.
     */
    public static ThemeStore getInstance(@NonNull Context context) {
        return new ThemeStore(context);
    }

    @CheckResult
    @NonNull
    static SharedPreferences prefs(@NonNull Context context) {
        return context.getSharedPreferences(CONFIG_PREFS_KEY_DEFAULT, Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor editor() {
        synchronized (LOCK) {
            // A new editor is opened when none is pending, or when this instance holds a different
            // preferences object than the one recorded. In the second case the earlier editor is
            // replaced, and what it queued is not written by a later commit().
            if (sPendingEditor == null || sPendingPrefs != mPrefs) {
                sPendingPrefs = mPrefs;
                sPendingEditor = mPrefs.edit();
            }
            return sPendingEditor;
        }
    }

    public ThemeStore activityTheme(@StyleRes int theme) {
        editor().putInt(KEY_ACTIVITY_THEME, theme);
        return this;
    }

    public ThemeStore textColorPrimaryAttr(@AttrRes int attr) {
        // The colour is resolved now, against mContext's theme, and stored as a plain int. If the
        // theme lacks the attr, the two-argument resolveColor stores 0, and color() later returns
        // that 0 instead of the theme's value because the key now exists.
        editor().putInt(KEY_TEXT_COLOR_PRIMARY, ATHUtil.resolveColor(mContext, attr));
        return this;
    }

    public ThemeStore textColorSecondaryAttr(@AttrRes int attr) {
        editor().putInt(KEY_TEXT_COLOR_SECONDARY, ATHUtil.resolveColor(mContext, attr));
        return this;
    }

    public ThemeStore accentColorAttr(@AttrRes int attr) {
        editor().putInt(KEY_ACCENT_COLOR, ATHUtil.resolveColor(mContext, attr));
        return this;
    }

    /**
     * Writes everything queued since the last commit, from this or any other instance.
     */
    public void commit() {
        synchronized (LOCK) {
            // Goes through editor(), so a commit with nothing queued opens an empty editor and
            // commits it. The synchronous commit returns only after the write.
            editor().commit();
            sPendingEditor = null;
            sPendingPrefs = null;
        }
    }

    /**
     * The app style for a PreferenceUtil theme value: "Dark", "Night" and "Black" (any case) have
     * their own styles, anything else gets the light one.
     */
    @StyleRes
    public int getThemeResFromPrefValue(@Nullable String themePrefValue) {
        // Matching ignores case, and null fails every check. So "night" gives the Night style,
        // while null, "light" or an unknown value such as "Blue" give Light.
        if ("Dark".equalsIgnoreCase(themePrefValue)) {
            return R.style.Theme_Beats_Dark;
        } else if ("Night".equalsIgnoreCase(themePrefValue)) {
            return R.style.Theme_Beats_Night;
        } else if ("Black".equalsIgnoreCase(themePrefValue)) {
            return R.style.Theme_Beats_Black;
        }
        return R.style.Theme_Beats_Light;
    }

    /**
     * True after a theme change, until the stored text and accent colours have been resolved again
     * from the new theme.
     */
    public boolean shouldChangeThemeAttributes() {
        return mPrefs.getBoolean(KEY_THEME_ATTRIBUTES_CHANGED, false);
    }

    public void setThemeAttributesChanged(boolean changed) {
        // Uses its own editor and commits at once, apart from the pending setter batch, so the
        // flag is stored before the caller goes on.
        mPrefs.edit().putBoolean(KEY_THEME_ATTRIBUTES_CHANGED, changed).commit();
    }

    /**
     * False the first time it is asked for a version higher than the one recorded, which it then
     * records; true afterwards.
     */
    public static boolean isConfigured(@NonNull Context context, int version) {
        SharedPreferences prefs = prefs(context);
        // -1 is the default when nothing is recorded, so on a fresh file any version of 0 or more
        // returns false once. Example: with 3 recorded, asking for 4 records 4 and returns false;
        // asking again for 4, or for 2, returns true and the record stays 4.
        int configuredVersion = prefs.getInt(IS_CONFIGURED_VERSION_KEY, -1);
        if (version > configuredVersion) {
            prefs.edit().putInt(IS_CONFIGURED_VERSION_KEY, version).commit();
            return false;
        }
        return true;
    }

    @CheckResult
    @ColorInt
    public static int primaryColor(@NonNull Context context) {
        // Never stored: always the colorPrimary of the context's theme.
        return ATHUtil.resolveColor(context, R.attr.colorPrimary, Color.parseColor("#455A64"));
    }

    @CheckResult
    @ColorInt
    public static int accentColor(@NonNull Context context) {
        return color(context, KEY_ACCENT_COLOR, R.attr.colorAccent, Color.parseColor("#263238"));
    }

    @CheckResult
    @ColorInt
    public static int textColorPrimary(@NonNull Context context) {
        return color(context, KEY_TEXT_COLOR_PRIMARY, android.R.attr.textColorPrimary, Color.BLACK);
    }

    @CheckResult
    @ColorInt
    public static int textColorSecondary(@NonNull Context context) {
        return color(context, KEY_TEXT_COLOR_SECONDARY, android.R.attr.textColorSecondary, Color.DKGRAY);
    }

    @ColorInt
    private static int color(@NonNull Context context, String key, @AttrRes int attr, @ColorInt int fallback) {
        SharedPreferences prefs = prefs(context);
        // contains() is checked because getInt alone cannot tell a stored value from the fallback.
        // Any stored int, 0 included, is returned as is.
        if (prefs.contains(key)) {
            return prefs.getInt(key, fallback);
        }
        // Nothing is stored, so the answer depends on the theme of the context passed: an activity
        // and the application can get different colours.
        return ATHUtil.resolveColor(context, attr, fallback);
    }
}
