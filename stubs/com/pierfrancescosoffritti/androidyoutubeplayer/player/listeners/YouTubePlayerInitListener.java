// Stand-in for com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener
// (the old android-youtube-player, 8.x), which no registry serves.
package com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer;

public interface YouTubePlayerInitListener {

    /**
     * The view has made its player; listeners added now hear onReady next.
     */
    void onInitSuccess(YouTubePlayer youTubePlayer);
}
