/*
 * Holds one public position value and has no behavior of its own.
 */
package com.melvavel.android.ui.activities.videos;

public class ActionModeCallback {

    public int pos;
}
