/*
 * An immutable pair set once in the constructor; @DrawableRes lets lint check that id is a
 * drawable resource.
 */
package com.melvavel.android.ui.learn;

import android.support.annotation.DrawableRes;

/**
 * One category tile of the Learn screen: its title and its image.
 */
public class MainScreenModel {
    private final String title;
    @DrawableRes
    private final int id;

    public MainScreenModel(String title, @DrawableRes int id) {
        this.title = title;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    @DrawableRes
    public int getId() {
        return id;
    }
}
