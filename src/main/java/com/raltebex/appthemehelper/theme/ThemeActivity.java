package com.raltebex.appthemehelper.theme;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.StyleRes;
import android.support.v7.widget.Toolbar;
import android.view.ContextThemeWrapper;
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
 * ThemeStore colours are resolved again from the new style (as App does when the attributes are
 * marked changed), and the app is restarted at its home screen so every screen shows the theme.
 */
public class ThemeActivity extends AbsBaseActivity {
    /**
     * The PreferenceUtil values, in the order of the radio buttons.
     */
    private static final String[] THEME_VALUES = {"light", "Dark", "Night", "Black"};
    private static final int[] THEME_BUTTONS = {R.id.theme_light, R.id.theme_dark, R.id.theme_night, R.id.theme_black};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        setStatusbarColorAuto();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.theme_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RadioGroup group = findViewById(R.id.theme_group);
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
        return THEME_BUTTONS[0];
    }

    private void applyTheme(String theme) {
        if (theme.equalsIgnoreCase(PreferenceUtil.getInstance(this).getTheme())) {
            return;
        }
        App.getInstance().factory().getFirebaseAnalytics().sendEvent(GAUtils.THEME, GAUtils.THEME_CHANGE);

        PreferenceUtil.getInstance(this).setTheme(theme);
        ThemeStore themeStore = ThemeStore.getInstance(this);
        @StyleRes int themeRes = themeStore.getThemeResFromPrefValue(theme);
        themeStore.activityTheme(themeRes).commit();
        themeStore.setThemeAttributesChanged(true);

        // The same refresh App.onCreate makes for a changed theme, done now against the new style.
        ContextThemeWrapper themed = new ContextThemeWrapper(getApplicationContext(), themeRes);
        ThemeStore.getInstance(themed).textColorPrimaryAttr(android.R.attr.textColorPrimary).commit();
        ThemeStore.getInstance(themed).textColorSecondaryAttr(android.R.attr.textColorSecondary).commit();
        ThemeStore.getInstance(themed).accentColorAttr(R.attr.colorAccent).commit();
        themeStore.setThemeAttributesChanged(false);
        App.getInstance().factory().getFirebaseAnalytics().sendEvent(GAUtils.THEME, GAUtils.THEME_APPLIED);

        Intent intent = new Intent(this, VideoFolderActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
