// Stand-in for com.google.android.youtube.player.YouTubePlayer (YouTube Android Player API), which
// no registry serves. A player cannot be had here; YouTubePlayerSupportFragment gives a plain view
// that takes these calls and shows the video it was given.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    /**
     * With this flag the player, not the app, turns the screen when going full screen.
     */
    int FULLSCREEN_FLAG_CONTROL_ORIENTATION = 1;

    /**
     * Shows the video ready to play, without starting it.
     */
    void cueVideo(String videoId);

    /**
     * Shows the video and starts it.
     */
    void loadVideo(String videoId);

    void addFullscreenControlFlag(int flag);

    void setShowFullscreenButton(boolean show);

    void setPlaybackEventListener(PlaybackEventListener listener);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setPlayerStyle(PlayerStyle style);

    /**
     * Only DEFAULT is defined here; the library also has MINIMAL and CHROMELESS.
     */
    enum PlayerStyle {
        DEFAULT
    }

    /**
     * Only NOT_PLAYABLE is defined here; the library lists more reasons, such as NETWORK_ERROR.
     */
    enum ErrorReason {
        /**
         * The video cannot be played, e.g. there is no video id.
         */
        NOT_PLAYABLE
    }

    /**
     * Whatever gives out players: YouTubePlayerSupportFragment.
     */
    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }
}
