/*
 * A preference category header that uses its own layout and sets its title to the theme's accent
 * color each time it is bound. Every constructor routes through init, so the layout is set no
 * matter how the preference is built.
 */
package com.raltebex.appthemehelper.common.prefs.supportv7;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.preference.PreferenceCategory;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.widget.TextView;

import com.raltebex.appthemehelper.R;
import com.raltebex.appthemehelper.ThemeStore;

public class ATEColorPreferenceCategory extends PreferenceCategory {
    public ATEColorPreferenceCategory(Context context) {
        super(context);
        init(context, null);
    }

    public ATEColorPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ATEColorPreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ATEColorPreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setLayoutResource(R.layout.ate_color_preference_category);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // The cast assumes the root of the category layout is a TextView; any other root throws
        // ClassCastException.
        TextView title = (TextView) holder.itemView;
        // The color is read from ThemeStore on every bind, so a changed accent color shows the
        // next time the row is rebound.
        title.setTextColor(ThemeStore.accentColor(getContext()));
    }
}
