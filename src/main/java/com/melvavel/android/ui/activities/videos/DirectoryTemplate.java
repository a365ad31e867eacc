/*
 * Mutable record for one listed entry: its path, display name and directory flag.
 */
package com.melvavel.android.ui.activities.videos;

public class DirectoryTemplate {
     public String path;
     public String directoryName;
     public boolean isDirectory;
}
