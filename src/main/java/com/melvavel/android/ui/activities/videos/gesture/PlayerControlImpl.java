/*
 * Adapts an ExoPlayer instance, its PlayerView and a set of overlay views into the PlayerControl
 * operations that the gesture listener calls. The constructor looks up the volume and brightness
 * overlays inside the root view and reads the current music stream volume. After that, seek
 * methods move playback and show a position label, brightness goes to the host window, and volume
 * flows through the AudioReactor while the toolbar icon mirrors mute state. The last volume is
 * kept in a field so that toggling mute can restore it.
 */
package com.melvavel.android.ui.activities.videos.gesture;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvavel.android.R;
import com.melvavel.android.util.Util;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.raltebex.appthemehelper.ThemeStore;

public class PlayerControlImpl implements PlayerControl {
    private AudioReactor audioReactor;
    private ImageView volumeImageView;
    private ProgressBar volumeProgressBar;
    private ImageView brightnessImageView;
    private ProgressBar brightnessProgressBar;
    private RelativeLayout volumeRelativeLayout;
    private RelativeLayout brightnessRelativeLayout;
    /**
     * Read once from the AudioReactor at construction; the volume conversions in this class and in
     * the gesture listener divide by it.
     */
    private final int maxVolume;
    /**
     * Scale for vertical gestures: progress bar values are divided by this to get a fraction, so
     * it must be set to a non-zero value before any vertical swipe.
     */
    private int maxGestureLength;
    private PlayerView playerView;
    private Context context;

    private View mRootView;
    private SimpleExoPlayer simpleExoPlayer;
    private AudioManager audioManager;
    /**
     * Last known music stream volume, read from the system in the constructor and updated by
     * onVolumeChange; toggleMuteUnmute restores this value when unmuting.
     */
    private int volume;
    protected static final int PLAY_PREV_ACTIVATION_LIMIT_MILLIS = 10000;
    protected static final int FAST_FORWARD_REWIND_AMOUNT_MILLIS = 10000;
    private ImageView ivVolume;
    private TextView textView;
    private DefaultTimeBar defaultTimeBar;

    public PlayerControlImpl(Context context, View rootView, TextView textView, SimpleExoPlayer simpleExoPlayer, PlayerView playerContainer,ImageButton ivVolume,DefaultTimeBar defaultTimeBar) {
        this.context = context;

        // The AudioReactor must exist before maxVolume is read from it on the next line.
        audioReactor = new AudioReactor(context, simpleExoPlayer);
        maxVolume = getAudioReactor().getMaxVolume();
        mRootView = rootView;
        playerView = playerContainer;

        // These ids are looked up in rootView, so the root layout must contain both overlays and
        // their progress bars.
        volumeImageView = mRootView.findViewById(R.id.volumeImageView);
        brightnessImageView = mRootView.findViewById(R.id.brightnessImageView);

        volumeRelativeLayout = mRootView.findViewById(R.id.volumeRelativeLayout);
        volumeProgressBar = mRootView.findViewById(R.id.volumeProgressBar);

        brightnessRelativeLayout = mRootView.findViewById(R.id.brightnessRelativeLayout);
        brightnessProgressBar = mRootView.findViewById(R.id.brightnessProgressBar);

        this.simpleExoPlayer = simpleExoPlayer;
        audioManager = (AudioManager) (context.getSystemService(Context.AUDIO_SERVICE));
        volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        this.ivVolume = ivVolume;
        this.textView = textView;
        this.defaultTimeBar = defaultTimeBar;
    }

    @Override
    public AudioReactor getAudioReactor() {
        return audioReactor;
    }

    @Override
    public ImageView getVolumeImageView() {
        return volumeImageView;
    }

    @Override
    public ImageView getBrightnessImageView() {
        return brightnessImageView;
    }

    @Override
    public View getVolumeRelativeLayout() {
        return volumeRelativeLayout;
    }

    @Override
    public ProgressBar getVolumeProgressBar() {
        return volumeProgressBar;
    }

    @Override
    public View getBrightnessRelativeLayout() {
        return brightnessRelativeLayout;
    }

    @Override
    public ProgressBar getBrightnessProgressBar() {
        return brightnessProgressBar;
    }

    @Override
    public int getMaxVolume() {
        return maxVolume;
    }

    @Override
    public View getRootView() {
        return mRootView;
    }

    @Override
    public void setMaxGestureLength(int length) {
        maxGestureLength = length;
    }

    @Override
    public int getMaxGestureLength() {
        return maxGestureLength;
    }

    @Override
    public void hideControls(long delay,long duration) {
        // The controller is hidden after duration milliseconds; for example (150, 0) hides it on
        // the next message loop pass and (300, 2000) hides it after two seconds.
        new Handler().postDelayed(()->playerView.hideController(),duration);

    }

    @Override
    public boolean isControlsVisible() {
        return playerView.isControllerVisible();
    }

    @Override
    public void showControlsThenHide() {
        playerView.showController();
        // Hides the controller 8000 ms after showing it.
        playerView.postDelayed(() -> {
            playerView.hideController();
        }, 8000);
    }

    @Override
    public void setWindowBrightness(float value) {
        // The context must be an Activity, otherwise this cast throws ClassCastException. The
        // gesture listener passes progress divided by the max gesture length.
        Window window = ((Activity) this.context).getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.screenBrightness = value;
        Log.d("ScreenBrightness window", value + "");
        ((Activity) this.context).getWindow().setAttributes(layoutParams);
    }

    @Override
    public long getCurrentSeekDuration() {
        return simpleExoPlayer.getCurrentPosition();
    }

    @Override
    public long getMaxSeekDuration() {
        return simpleExoPlayer.getDuration();
    }



    @Override
    public void showSystemUi() {
    }

    @Override
    public void onFastForward() {
        long pos = simpleExoPlayer.getCurrentPosition();
        //in millisecond
        long max = simpleExoPlayer.getDuration();
        String tempText = "";
        // Seeks only when the jump lands strictly before the end; at 5000 ms in a 12000 ms clip
        // the target 15000 is not below 12000, so nothing happens and no label appears.
        if (pos + FAST_FORWARD_REWIND_AMOUNT_MILLIS < max) {
            tempText = Util.getDurationString(pos + FAST_FORWARD_REWIND_AMOUNT_MILLIS, false) + " [+" + Util.getDurationString(Math.abs(FAST_FORWARD_REWIND_AMOUNT_MILLIS), false) + "]";
            seekTo(pos + FAST_FORWARD_REWIND_AMOUNT_MILLIS);
            setForwardText(tempText);
        }
    }

    @Override
    public void onFastRewind() {
        long pos = simpleExoPlayer.getCurrentPosition();
        // Rewinds only when the result stays above zero; at 12000 ms it seeks to 2000 ms, but at
        // exactly 10000 ms the target 0 is rejected and nothing happens.
        if (pos - FAST_FORWARD_REWIND_AMOUNT_MILLIS > 0) {
            String tempText = Util.getDurationString(pos - FAST_FORWARD_REWIND_AMOUNT_MILLIS, false) + " [-" + Util.getDurationString(Math.abs(FAST_FORWARD_REWIND_AMOUNT_MILLIS), false) + "]";
            seekTo(pos - FAST_FORWARD_REWIND_AMOUNT_MILLIS);
            setForwardText(tempText);
        }

    }

    @Override
    public void hideForwardText() {
        // Runs one second later, so a label set by a seek stays readable briefly after the
        // gesture.
        textView.postDelayed(() -> textView.setVisibility(View.GONE),1000);
    }

    @Override
    public void pauseIfPlaying() {
        simpleExoPlayer.setPlayWhenReady(false);
    }

    @Override
    public void seekTo(long duration) {
        simpleExoPlayer.seekTo(duration);
        // Playback always resumes after a seek, which undoes the pause that horizontal dragging
        // applies in the gesture listener.
        simpleExoPlayer.setPlayWhenReady(true);
    }

    @Override
    public void setForwardText(String text) {
        textView.setVisibility(View.VISIBLE);
        textView.setText(text);
    }

    @Override
    public void updatePosition(long currentPosition) {
        defaultTimeBar.setPosition(currentPosition);
    }

    @Override
    public int getPlayerCurrentState() {
        return simpleExoPlayer.getPlaybackState();
    }

    @Override
    public void onVolumeChange(int volume) {
        this.volume = volume;
        // Zero means muted: the icon switches to the off drawable tinted with the theme accent,
        // and any positive volume gets the white volume-up icon.
        if (volume > 0) {
            ivVolume.setImageResource(com.melvavel.android.R.drawable.ic_volume_up_white_24dp);
            ivVolume.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        } else {
            ivVolume.setImageResource(com.melvavel.android.R.drawable.ic_volume_off_toolbar);
            ivVolume.setColorFilter(ThemeStore.accentColor(context), PorterDuff.Mode.SRC_IN);
        }

    }

    @Override
    public void toggleMuteUnmute() {
        // Chooses between mute and unmute from the AudioReactor's current volume rather than from
        // the cached field.
        if (getAudioReactor().getVolume() == 0) {
            if (volume == 0) {
                // If the remembered volume is zero, for example after a swipe down to silence,
                // unmuting falls back to level 5.
                volume = 5;
            }
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            ivVolume.setImageResource(com.melvavel.android.R.drawable.ic_volume_up_white_24dp);
            ivVolume.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            getAudioReactor().setVolume(volume);
            // Converts the stream level back to progress units with integer math; bar max 300,
            // volume 5 and maxVolume 15 give 300*5/15 = 100.
            getVolumeProgressBar().setProgress(getVolumeProgressBar().getMax() * volume / maxVolume);
        } else {
            ivVolume.setImageResource(com.melvavel.android.R.drawable.ic_volume_off_toolbar);
            ivVolume.setColorFilter(ThemeStore.accentColor(context), PorterDuff.Mode.SRC_IN);
            // The cached volume field is left unchanged, so the next toggle restores the level
            // from before the mute.
            getAudioReactor().setVolume(0);
            getVolumeProgressBar().setProgress(0);
        }
    }

    @Override
    public void showController() {
        playerView.showController();
    }
}
