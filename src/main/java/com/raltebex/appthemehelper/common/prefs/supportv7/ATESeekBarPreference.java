/*
 * A seek bar preference that replaces the row and widget layouts with its own and sets the bound
 * view's background to the theme's accent color. Every constructor calls init, so the custom
 * layouts apply however the preference is inflated. The color is applied after the superclass
 * binds its views.
 */
package com.raltebex.appthemehelper.common.prefs.supportv7;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.preference.PreferenceViewHolder;
import android.support.v7.preference.SeekBarPreference;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

import com.raltebex.appthemehelper.R;
import com.raltebex.appthemehelper.ThemeStore;

public class ATESeekBarPreference extends SeekBarPreference {

    /**
     * True below API 21.
     */
    static final boolean COMPAT_MODE = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;

    public ATESeekBarPreference(Context context) {
        super(context);
        init(context, null);
    }

    public ATESeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ATESeekBarPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ATESeekBarPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
            // Sets the whole row's layout; the next line sets only the widget area inside that
            // row.
            setLayoutResource(R.layout.ate_preference_custom_seekbar);
            setWidgetLayoutResource(R.layout.ate_preference_seekbar);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // The cast assumes the root view of the row layout is an AppCompatSeekBar; any other root
        // throws ClassCastException.
        AppCompatSeekBar seekbar = (AppCompatSeekBar) holder.itemView;
        // This sets the view's background rather than the bar's tint, and it reads the accent
        // color again on each bind.
        seekbar.setBackgroundColor(ThemeStore.accentColor(getContext()));
    }

}
