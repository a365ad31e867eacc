/*
 * Static view helpers. One colours a FastScrollRecyclerView from a single accent colour, and the
 * other converts density-independent pixels to pixels using the display metrics of the given
 * Resources.
 */
package com.melvavel.android.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.util.TypedValue;

import com.raltebex.appthemehelper.util.ColorUtil;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

/**
 * Small view helpers: dp conversion and themed fast scrollers.
 */
public class ViewUtil {

    /**
     * The fast scroller's thumb and popup take the given colour; the popup text is white or black,
     * whichever reads on it, and the track is a faint grey.
     */
    public static void setUpFastScrollRecyclerViewColor(@NonNull Context context, @NonNull FastScrollRecyclerView recyclerView, @ColorInt int accentColor) {
        recyclerView.setPopupBgColor(accentColor);
        recyclerView.setPopupTextColor(ColorUtil.isColorLight(accentColor) ? Color.BLACK : Color.WHITE);
        recyclerView.setThumbColor(accentColor);
        recyclerView.setTrackColor(Color.argb(0x1F, 0x80, 0x80, 0x80));
    }

    /**
     * dp to pixels for this display, rounded to the nearest pixel.
     */
    public static int convertIntDpToPixel(float dp, @NonNull Resources resources) {
        // At density 2, 8 dp is 16.0 and stays 16; at density 1.5, 3 dp is 4.5 and Math.round
        // gives 5.
        return Math.round(convertDpToPixel(dp, resources));
    }

    public static float convertDpToPixel(float dp, @NonNull Resources resources) {
        // COMPLEX_UNIT_DIP multiplies dp by the display's density factor, without rounding.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }
}
