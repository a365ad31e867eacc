/*
 * Data holder for a file path and a hidden-folder flag; it does not extend Event.
 */
package com.melvavel.android;

public class ShareEvent {
    public String filePath;
    public boolean isFromHiddenFolder;
}
