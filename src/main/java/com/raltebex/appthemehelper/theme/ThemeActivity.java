/*
 * Builds the radio group from two index-aligned arrays. The stored PreferenceUtil value selects
 * the starting button, and a checked button's index selects the value passed to applyTheme.
 * applyTheme returns early when that value is already stored.
 */
package com.raltebex.appthemehelper.theme;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.Toolbar;
import android.widget.RadioGroup;

import com.melvavel.android.App;
import com.melvavel.android.ga.GAUtils;
import com.melvavel.android.ui.activities.base.AbsBaseActivity;
import com.melvavel.android.ui.activities.videos.VideoFolderActivity;
import com.melvavel.android.util.PreferenceUtil;
import com.raltebex.appthemehelper.R;
import com.raltebex.appthemehelper.ThemeStore;

/**
 * Lets the user pick the app theme. The pick is stored as the PreferenceUtil theme value, the
 * ThemeStore attributes are marked changed, and the app is restarted at its home screen so every
 * screen shows the theme.
 */
public class ThemeActivity extends AbsBaseActivity {
    /**
     * The PreferenceUtil values, in the order of the radio buttons.
     */
    private static final String[] THEME_VALUES = {"light", "Dark", "Night", "Black"};
    /**
     * Must stay index-aligned with THEME_VALUES; buttonFor and the listener both rely on matching
     * positions.
     */
    private static final int[] THEME_BUTTONS = {R.id.theme_light, R.id.theme_dark, R.id.theme_night, R.id.theme_black};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        setStatusbarColorAuto();

        setUpToolbarWithUp(getString(R.string.theme_title));

        RadioGroup group = findViewById(R.id.theme_group);
        // The button is checked before the listener is attached, so setting the starting button
        // never calls applyTheme.
        group.check(buttonFor(PreferenceUtil.getInstance(this).getTheme()));
        group.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            for (int i = 0; i < THEME_BUTTONS.length; i++) {
                if (THEME_BUTTONS[i] == checkedId) {
                    applyTheme(THEME_VALUES[i]);
                }
            }
        });
    }

    @IdRes
    private static int buttonFor(String theme) {
        for (int i = 0; i < THEME_VALUES.length; i++) {
            if (THEME_VALUES[i].equalsIgnoreCase(theme)) {
                return THEME_BUTTONS[i];
            }
        }
        // A stored value that matches no entry, or null, selects the light button.
        return THEME_BUTTONS[0];
    }

    private void applyTheme(String theme) {
        // Case is ignored, so picking the stored theme again does nothing: no event, no write, no
        // restart.
        if (theme.equalsIgnoreCase(PreferenceUtil.getInstance(this).getTheme())) {
            return;
        }
        App.getInstance().factory().getFirebaseAnalytics().sendEvent(GAUtils.THEME, GAUtils.THEME_CHANGE);

        PreferenceUtil.getInstance(this).setTheme(theme);
        ThemeStore themeStore = ThemeStore.getInstance(this);
        // The style id from getThemeResFromPrefValue is queued and committed at once, before the
        // changed flag is set.
        themeStore.activityTheme(themeStore.getThemeResFromPrefValue(theme)).commit();
        // The screens started from now on (AbsBaseActivity), and App at its next start, apply the
        // style and resolve the stored colours again from it.
        themeStore.setThemeAttributesChanged(true);
        App.getInstance().factory().getFirebaseAnalytics().sendEvent(GAUtils.THEME, GAUtils.THEME_APPLIED);

        Intent intent = new Intent(this, VideoFolderActivity.class);
        // CLEAR_TASK together with NEW_TASK removes every activity of the task, so no screen built
        // with the old style stays behind the new home screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
