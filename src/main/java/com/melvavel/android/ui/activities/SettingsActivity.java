package com.melvavel.android.ui.activities;

import android.os.Bundle;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.widget.Toolbar;

import com.melvavel.android.App;
import com.melvavel.android.R;
import com.melvavel.android.ga.GAUtils;
import com.melvavel.android.ui.activities.base.AbsBaseActivity;

/**
 * The app settings, kept in the default SharedPreferences: "show_hidden_folder", which the video
 * folders screen reads when it lists folders.
 */
public class SettingsActivity extends AbsBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setStatusbarColorAuto();

        setUpToolbarWithUp(getString(R.string.settings_title));

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.settings_container, new SettingsFragment())
                    .commit();
            App.getInstance().factory().getFirebaseAnalytics().sendScreenName(GAUtils.SETTINGS_SCREEN);
        }
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.pref_settings, rootKey);
        }
    }
}
