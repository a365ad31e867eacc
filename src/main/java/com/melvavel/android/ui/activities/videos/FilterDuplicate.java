/*
 * Subclass of VideoAlbumInfo whose only change is reporting FILTER_DUPLICATE from getType.
 */
package com.melvavel.android.ui.activities.videos;

import android.os.Parcelable;

public class FilterDuplicate extends VideoAlbumInfo implements Parcelable {

    public FilterDuplicate() {}

    @Override
    public int getType() {
        return FILTER_DUPLICATE;
    }
}
