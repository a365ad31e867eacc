// Stand-in for com.pierfrancescosoffritti.androidyoutubeplayer.ui.PlayerUIController (the old
// android-youtube-player, 8.x), which no registry serves: which controls YouTubePlayerView shows.
// The stand-in view has a play/pause mark and no other control, so the other choices are only kept.
package com.pierfrancescosoffritti.androidyoutubeplayer.ui;

import android.view.View;

public class PlayerUIController {

    private final View playPauseButton;
    private boolean showSeekBar = true;
    private boolean showFullscreenButton = true;
    private boolean showDuration = true;
    private boolean showYouTubeButton = true;

    public PlayerUIController(View playPauseButton) {
        this.playPauseButton = playPauseButton;
    }

    public void showSeekBar(boolean show) {
        showSeekBar = show;
    }

    public void showFullscreenButton(boolean show) {
        showFullscreenButton = show;
    }

    public void showDuration(boolean show) {
        showDuration = show;
    }

    public void showPlayPauseButton(boolean show) {
        playPauseButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showYouTubeButton(boolean show) {
        showYouTubeButton = show;
    }
}
