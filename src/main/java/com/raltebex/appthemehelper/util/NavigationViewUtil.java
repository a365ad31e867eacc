/*
 * Both setters build the same two-entry ColorStateList and hand it to the NavigationView, one as
 * the icon tint and one as the text colour.
 */
package com.raltebex.appthemehelper.util;

import android.content.res.ColorStateList;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;

/**
 * Colours a drawer's items: one colour for the checked item, one for the rest.
 */
public final class NavigationViewUtil {

    private NavigationViewUtil() {
    }

    public static void setItemIconColors(@NonNull NavigationView navigationView, @ColorInt int normalColor, @ColorInt int selectedColor) {
        navigationView.setItemIconTintList(checkedStateList(normalColor, selectedColor));
    }

    public static void setItemTextColors(@NonNull NavigationView navigationView, @ColorInt int normalColor, @ColorInt int selectedColor) {
        navigationView.setItemTextColor(checkedStateList(normalColor, selectedColor));
    }

    private static ColorStateList checkedStateList(@ColorInt int normalColor, @ColorInt int selectedColor) {
        // The negated attr matches any state without checked, and the plain attr any state with
        // it, so every item state hits exactly one entry. The colours array is index-aligned with
        // the state arrays.
        return new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked},
                        new int[]{android.R.attr.state_checked}
                },
                new int[]{normalColor, selectedColor});
    }
}
