/*
 * Carries the position of a tapped subtitle row over the event bus.
 */
package com.melvavel.android.ui.activities.videos;

public class SubtitleInfoOffset {

      public int pos;
}
