// Stand-in for com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerListener
// (the old android-youtube-player, 8.x), which no registry serves.
package com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners;

public interface YouTubePlayerListener {

    /**
     * The player is ready to take videos.
     */
    void onReady();
}
