/*
 * Wraps the default SharedPreferences in a cached singleton with typed getters and setters, one
 * stored key per setting. Defaults live in the getters, so a missing key reads as its default.
 * Writes go through apply(), which updates memory at once and writes to disk in the background.
 * Search history is kept as a JSON array string and the recent video as a Gson JSON object, and
 * both are rebuilt on every read.
 */
package com.melvavel.android.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.melvavel.android.ui.activities.videos.VideoRecentTemplate;
import com.melvavel.android.ui.activities.videos.VideoTemplate;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * App settings kept in the default SharedPreferences, the same file the settings screen writes
 * (VideoFolderActivity reads "show_hidden_folder", default on, from it directly).
 */
public final class PreferenceUtil {

    /**
     * One of "light", "Dark", "Night", "Black" or the name of a coloured theme; the value
     * ThemeStore.getThemeResFromPrefValue turns into a style.
     */
    public static final String GENERAL_THEME = "general_theme";
    /**
     * These strings are the names on disk; renaming one leaves any value already saved under the
     * old name unread.
     */
    public static final String APP_EXIT_TIME = "app_exit_time";
    public static final String LAST_STATE = "last_state";
    public static final String LAST_MUSIC_CHOOSER = "last_music_chooser";
    public static final String SHOULD_SHOW_ONLINE_TAB = "should_show_online_tab";
    public static final String SHOULD_SHOW_LEARN_TAB = "should_show_learn_tab";
    public static final String SHOULD_SHOW_RATE_US_DIALOG = "should_show_rate_us_dialog";
    public static final String SHOULD_SHOW_HOME_PAGE_AD = "should_show_home_page_ad";
    public static final String LEARN_DATA = "learn_data";
    public static final String YOUTUBE_API_KEY = "youtube_api_key";
    public static final String UPGRADE_ALERT_TIME = "upgrade_alert_time";
    public static final String YOUTUBE_SEARCH_SUGGESTIONS = "youtube_search_suggestions";
    public static final String RECENT_VIDEO = "recent_video";
    public static final String LAST_BRIGHTNESS = "last_brightness";
    public static final String INTRO_SHOWN = "intro_shown";

    /**
     * Used both as the read default and in place of a null theme on write.
     */
    public static final String DEFAULT_THEME = "light";

    /**
     * Search history is capped so the stored JSON stays small; the oldest entry goes first.
     */
    private static final int MAX_SEARCH_SUGGESTIONS = 20;

    /**
     * The static field only ever holds the context that getInstance passes in, which is the
     * application context when one is available.
     */
    @SuppressLint("StaticFieldLeak")
    private static PreferenceUtil sInstance;

    /**
     * Kept to tell whether the cached instance belongs to the same application context.
     */
    private final Context mContext;
    private final SharedPreferences mPreferences;
    /**
     * One Gson instance serves both the read and the write of the recent video.
     */
    private final Gson gson = new Gson();

    private PreferenceUtil(@NonNull final Context context) {
        mContext = context;
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * One instance per application context; a new application (a fresh process) gets a new one.
     */
    public static PreferenceUtil getInstance(@NonNull final Context context) {
        // Uses the application context so the cached instance does not hold an activity, and falls
        // back to the given context when getApplicationContext() returns null.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Contexts are compared by identity, so any other context object replaces the cached
        // instance.
        if (sInstance == null || sInstance.mContext != appContext) {
            sInstance = new PreferenceUtil(appContext);
        }
        return sInstance;
    }

    /**
     * Never null: callers compare it with equalsIgnoreCase directly.
     */
    @NonNull
    public String getTheme() {
        String theme = mPreferences.getString(GENERAL_THEME, DEFAULT_THEME);
        return theme != null ? theme : DEFAULT_THEME;
    }

    public void setTheme(@Nullable String theme) {
        // A null theme is written as the default, so this path never clears the key.
        mPreferences.edit().putString(GENERAL_THEME, theme != null ? theme : DEFAULT_THEME).apply();
    }

    /**
     * 0 until the app has been left once through the back key; videos modified after this time
     * are marked new.
     */
    public long getAppExitTime() {
        return mPreferences.getLong(APP_EXIT_TIME, 0);
    }

    public void saveAppExitTime(long time) {
        mPreferences.edit().putLong(APP_EXIT_TIME, time).apply();
    }

    public void saveLastState(@Nullable String state) {
        mPreferences.edit().putString(LAST_STATE, state).apply();
    }

    public void setLastMusicChooser(int value) {
        mPreferences.edit().putInt(LAST_MUSIC_CHOOSER, value).apply();
    }

    /**
     * Default false, as in the remote config defaults.
     */
    public boolean shouldOnlineTabVisible() {
        return mPreferences.getBoolean(SHOULD_SHOW_ONLINE_TAB, false);
    }

    public void setOnlineTabVisbilty(boolean visible) {
        mPreferences.edit().putBoolean(SHOULD_SHOW_ONLINE_TAB, visible).apply();
    }

    /**
     * Default true, as in the remote config defaults.
     */
    public boolean shouldLearnTabVisible() {
        return mPreferences.getBoolean(SHOULD_SHOW_LEARN_TAB, true);
    }

    public void setLearnTabVisbilty(boolean visible) {
        mPreferences.edit().putBoolean(SHOULD_SHOW_LEARN_TAB, visible).apply();
    }

    /**
     * Default false, as in the remote config defaults.
     */
    public boolean getRateUsDialog() {
        return mPreferences.getBoolean(SHOULD_SHOW_RATE_US_DIALOG, false);
    }

    public void saveShouldRateUsDialog(boolean show) {
        mPreferences.edit().putBoolean(SHOULD_SHOW_RATE_US_DIALOG, show).apply();
    }

    /**
     * True shows the banner ad; default true, as in the remote config defaults.
     */
    public boolean getHomePageAd() {
        return mPreferences.getBoolean(SHOULD_SHOW_HOME_PAGE_AD, true);
    }

    public void saveShouldHomePageAd(boolean show) {
        mPreferences.edit().putBoolean(SHOULD_SHOW_HOME_PAGE_AD, show).apply();
    }

    /**
     * The learn categories as JSON; the built-in list until remote config sends one.
     */
    public String getLearnData() {
        String data = mPreferences.getString(LEARN_DATA, null);
        // A blank string counts as missing, so saving "" or spaces brings back the built-in list.
        return data == null || data.trim().isEmpty() ? Util.DEFAULT_JSON : data;
    }

    public void saveLearnData(String learnData) {
        mPreferences.edit().putString(LEARN_DATA, learnData).apply();
    }

    /**
     * Never null ("" when no key has been received).
     */
    @NonNull
    public String getYoutubeApiKey() {
        // "" is the default, so an absent key and an empty saved key look the same to callers.
        String key = mPreferences.getString(YOUTUBE_API_KEY, "");
        return key != null ? key : "";
    }

    public void saveYoutubeApiKey(String key) {
        mPreferences.edit().putString(YOUTUBE_API_KEY, key).apply();
    }

    /**
     * When the upgrade prompt was last cancelled, in ms; 0 if never.
     */
    public long getTime() {
        return mPreferences.getLong(UPGRADE_ALERT_TIME, 0);
    }

    public void saveTime(long time) {
        mPreferences.edit().putLong(UPGRADE_ALERT_TIME, time).apply();
    }

    /**
     * Region for the trending list: the device locale's country; null when the locale has none,
     * so the request goes without a region.
     */
    @Nullable
    public String getCountryCode() {
        // Locale.getCountry() gives "" when the locale names no country, and that becomes null
        // here.
        String code = Locale.getDefault().getCountry();
        return code == null || code.isEmpty() ? null : code;
    }

    /**
     * Search history, oldest first.
     */
    @NonNull
    public List<String> getYoutubeSearchSuggestions() {
        List<String> suggestions = new ArrayList<>();
        // Nothing saved yet gives an empty list.
        String json = mPreferences.getString(YOUTUBE_SEARCH_SUGGESTIONS, null);
        if (json == null) {
            return suggestions;
        }
        // If parsing fails, the returned list holds whatever was added before the exception,
        // possibly nothing.
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                suggestions.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return suggestions;
    }

    /**
     * Appends the keyword to the history. A keyword already there (ignoring case) is not added
     * again, so saving on every result page keeps one entry and the order stays as it was.
     */
    public void saveYoutubeSearchSuggestions(String keyword) {
        // Null, empty and all-space keywords are ignored; other keywords are stored untrimmed.
        if (keyword == null || keyword.trim().isEmpty()) {
            return;
        }
        List<String> suggestions = getYoutubeSearchSuggestions();
        for (String suggestion : suggestions) {
            // The match ignores case: with "Cats" stored, "cats" leaves the history unchanged.
            if (suggestion.equalsIgnoreCase(keyword)) {
                return;
            }
        }
        suggestions.add(keyword);
        while (suggestions.size() > MAX_SEARCH_SUGGESTIONS) {
            suggestions.remove(0);
        }
        // new JSONArray(List) writes the strings in list order, oldest first, which matches how
        // the getter reads them back.
        mPreferences.edit().putString(YOUTUBE_SEARCH_SUGGESTIONS, new JSONArray(suggestions).toString()).apply();
    }

    public void clearYoutubeSearchSuggestions() {
        mPreferences.edit().remove(YOUTUBE_SEARCH_SUGGESTIONS).apply();
    }

    /**
     * The last played video, read back as the recent row (the two classes share field names);
     * null when none is saved.
     */
    @Nullable
    public VideoRecentTemplate getRecentVideo() {
        String json = mPreferences.getString(RECENT_VIDEO, null);
        if (json == null) {
            return null;
        }
        try {
            // Gson fills only the fields whose names match; a saved object without videoUri counts
            // as no recent video.
            VideoRecentTemplate recent = gson.fromJson(json, VideoRecentTemplate.class);
            return recent == null || recent.videoUri == null ? null : recent;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * null removes the recent video.
     */
    public void saveRecentVideo(@Nullable VideoTemplate videoTemplate) {
        // Removing the key makes getRecentVideo return null.
        if (videoTemplate == null) {
            mPreferences.edit().remove(RECENT_VIDEO).apply();
        } else {
            mPreferences.edit().putString(RECENT_VIDEO, gson.toJson(videoTemplate)).apply();
        }
    }

    /**
     * Screen brightness ratio (0..1) last set by the player's swipe; default 0.5.
     */
    public float getLastBrightness() {
        // Only the default is fixed here; saveLastBrightness stores whatever it is given, with no
        // clamp to 0..1.
        return mPreferences.getFloat(LAST_BRIGHTNESS, 0.5f);
    }

    public void saveLastBrightness(float brightness) {
        mPreferences.edit().putFloat(LAST_BRIGHTNESS, brightness).apply();
    }

    /**
     * Default false; setIntroShown only ever writes true, so nothing in this class resets the
     * flag.
     */
    public boolean introShown() {
        return mPreferences.getBoolean(INTRO_SHOWN, false);
    }

    public void setIntroShown() {
        mPreferences.edit().putBoolean(INTRO_SHOWN, true).apply();
    }
}
