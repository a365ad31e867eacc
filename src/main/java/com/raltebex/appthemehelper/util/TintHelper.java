/*
 * Returns the tinted result through DrawableCompat, so callers must install the returned object.
 */
package com.raltebex.appthemehelper.util;

import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.DrawableCompat;

/**
 * Tints drawables without touching the shared copies other views use.
 */
public final class TintHelper {

    private TintHelper() {
    }

    /**
     * A mutated copy of the drawable tinted with the colour; null stays null.
     */
    @CheckResult
    @Nullable
    public static Drawable createTintedDrawable(@Nullable Drawable drawable, @ColorInt int color) {
        if (drawable == null) {
            return null;
        }
        // mutate() gives this drawable its own state, so the tint does not reach other drawables
        // loaded from the same resource. The wrapped object may differ from the argument, which is
        // why the result is returned.
        drawable = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(drawable, color);
        return drawable;
    }
}
