/*
 * Lets implementers hand out their SimpleExoPlayer through getPlayer.
 */
package com.melvavel.android.ui.activities.videos;

import com.google.android.exoplayer2.SimpleExoPlayer;

public interface PlayerManager {
    SimpleExoPlayer getPlayer();
}
