/*
 * Declares, with no state or code of its own, everything the gesture handling calls on the player
 * screen. Getters hand out the volume and brightness overlays, their progress bars, the volume
 * limit and the root view. Action methods set window brightness, seek, show or hide the controls
 * and change the volume. The implementer owns those views and the player, and callers reach them
 * only through these methods.
 */
package com.melvavel.android.ui.activities.videos.gesture;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * What the gesture listener and the player screen need from the player: the volume and
 * brightness overlays, the music stream, the window brightness, seeking and the controller.
 */
public interface PlayerControl {
    AudioReactor getAudioReactor();

    ImageView getVolumeImageView();

    ImageView getBrightnessImageView();

    View getVolumeRelativeLayout();

    ProgressBar getVolumeProgressBar();

    View getBrightnessRelativeLayout();

    ProgressBar getBrightnessProgressBar();

    int getMaxVolume();

    View getRootView();

    void setMaxGestureLength(int length);

    int getMaxGestureLength();

    void hideControls(long delay, long duration);

    boolean isControlsVisible();

    void showControlsThenHide();

    void setWindowBrightness(float value);

    long getCurrentSeekDuration();

    long getMaxSeekDuration();

    void showSystemUi();

    void onFastForward();

    void onFastRewind();

    void hideForwardText();

    void pauseIfPlaying();

    void seekTo(long duration);

    void setForwardText(String text);

    void updatePosition(long currentPosition);

    int getPlayerCurrentState();

    void onVolumeChange(int volume);

    void toggleMuteUnmute();

    void showController();
}
