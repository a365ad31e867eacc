/*
 * Walks a menu depth-first and replaces each icon with a tinted copy from TintHelper. It then does
 * the same for the toolbar's overflow icon.
 */
package com.raltebex.appthemehelper.util;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Tints what a toolbar shows for its menu.
 */
public final class ToolbarContentTintHelper {

    private ToolbarContentTintHelper() {
    }

    /**
     * Tints the icon of every item in the menu (submenus included) and the toolbar's overflow
     * icon with the given colour. Call it after the menu has been inflated.
     */
    public static void handleOnCreateOptionsMenu(@NonNull Context context, @Nullable Toolbar toolbar, @NonNull Menu menu, @ColorInt int color) {
        tintMenu(menu, color);
        // With a null toolbar or no overflow icon, only the menu is tinted.
        if (toolbar != null && toolbar.getOverflowIcon() != null) {
            // The result is set back because createTintedDrawable may return a different object
            // than the toolbar currently holds.
            toolbar.setOverflowIcon(TintHelper.createTintedDrawable(toolbar.getOverflowIcon(), color));
        }
    }

    private static void tintMenu(@NonNull Menu menu, @ColorInt int color) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Items without an icon are skipped, but their submenus are still visited.
            if (item.getIcon() != null) {
                item.setIcon(TintHelper.createTintedDrawable(item.getIcon(), color));
            }
            if (item.hasSubMenu()) {
                tintMenu(item.getSubMenu(), color);
            }
        }
    }
}
