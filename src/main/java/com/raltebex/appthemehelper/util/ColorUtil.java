/*
 * Judges a colour's brightness from weighted RGB channels; alpha is ignored.
 */
package com.raltebex.appthemehelper.util;

import android.graphics.Color;
import android.support.annotation.ColorInt;

/**
 * Colour arithmetic for picking readable content on a background.
 */
public final class ColorUtil {

    private ColorUtil() {
    }

    /**
     * True when dark content reads better than light content on this colour (relative luminance
     * above one half).
     */
    public static boolean isColorLight(@ColorInt int color) {
        // The weights sum to 1, so the result lies in 0..1. White gives 1.0 (light); pure red
        // 255,0,0 gives 0.299 (dark).
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luminance > 0.5;
    }
}
