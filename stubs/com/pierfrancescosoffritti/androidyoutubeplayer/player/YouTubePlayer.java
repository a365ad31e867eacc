// Stand-in for com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer (the old
// android-youtube-player, 8.x), which no registry serves. A player cannot be had here; the player
// behind YouTubePlayerView keeps the video and its state and shows them.
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerListener;

public interface YouTubePlayer {

    /**
     * Adds a listener; false when it was already added.
     */
    boolean addListener(YouTubePlayerListener listener);

    /**
     * Shows the video and starts it from startSeconds.
     */
    void loadVideo(String videoId, float startSeconds);

    void play();

    void pause();
}
