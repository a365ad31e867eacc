/*
 * Orders VideoTemplate entries by videoName, ignoring case, so "b.mp4" sorts after "A.mp4".
 */
package com.melvavel.android.ui.activities.videos;

import java.util.Comparator;

class NameComparator implements Comparator<VideoTemplate> {

  @Override
  public int compare(VideoTemplate a, VideoTemplate b) {
    return a.videoName.compareToIgnoreCase(b.videoName);
  }

}
