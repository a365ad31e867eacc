/*
 * Plain holder for one folder's video count, its name, and its parent folder's name.
 */
package com.melvavel.android.ui.activities.videos;

public class NoMedia {

    public boolean isDir;
    public String directoryName;
    public String directoryPath;
    public int size;

}
