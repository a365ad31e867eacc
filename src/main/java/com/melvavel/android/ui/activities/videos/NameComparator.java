package com.melvavel.android.ui.activities.videos;

import java.util.Comparator;

class NameComparator implements Comparator<VideoTemplate> {

  @Override
  public int compare(VideoTemplate a, VideoTemplate b) {
    String videoName1 = a.videoName;
    String videoName2 = b.videoName;

    // Names equal apart from case compare as 0; a null videoName throws.
    return videoName1.compareToIgnoreCase(videoName2);
  }

}
