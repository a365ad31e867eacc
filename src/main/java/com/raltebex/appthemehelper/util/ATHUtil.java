/*
 * Reads one theme attribute at a time as a colour int; the two-argument overload delegates with a
 * fallback of 0.
 */
package com.raltebex.appthemehelper.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;

/**
 * Reads colours from the theme of a context.
 */
public final class ATHUtil {

    private ATHUtil() {
    }

    /**
     * The colour the context's theme gives the attr; 0 (transparent) when the theme lacks it.
     */
    @ColorInt
    public static int resolveColor(Context context, @AttrRes int attr) {
        return resolveColor(context, attr, 0);
    }

    /**
     * The colour the context's theme gives the attr, or fallback when the theme lacks it. A colour
     * state list gives its default colour.
     */
    @ColorInt
    public static int resolveColor(Context context, @AttrRes int attr, @ColorInt int fallback) {
        // The attrs array has one element, so its value sits at index 0.
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColor(0, fallback);
        } catch (UnsupportedOperationException e) {
            return fallback;
        } finally {
            // Runs on every path, both returns included.
            a.recycle();
        }
    }
}
