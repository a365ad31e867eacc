package com.melvavel.android.ui.activities.videos.gesture;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * The music stream's volume, in the stream's own integer steps (0 to getMaxVolume()), and the
 * audio focus of one player. Focus is requested whenever the player is set to play and given up
 * when it is paused. A transient loss pauses the player and, when PlayerHelper allows it, the
 * gain resumes it; a loss that allows ducking lowers the player's own volume until the gain;
 * a lasting loss pauses it.
 */
public class AudioReactor implements AudioManager.OnAudioFocusChangeListener {
    private static final float DUCK_VOLUME = 0.2f;

    private final Context context;
    private final SimpleExoPlayer player;
    private final AudioManager audioManager;
    private AudioFocusRequest focusRequest;
    private boolean hasFocus;
    /**
     * Set while the player is paused because of a transient focus loss, so the pause keeps the
     * focus request alive and the gain may resume playback.
     */
    private boolean pausedByFocusLoss;

    public AudioReactor(Context context, SimpleExoPlayer player) {
        this.context = context.getApplicationContext();
        this.player = player;
        this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                            .build())
                    .setWillPauseWhenDucked(false)
                    .setOnAudioFocusChangeListener(this)
                    .build();
        }
        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                if (playWhenReady) {
                    requestAudioFocus();
                } else if (!pausedByFocusLoss) {
                    abandonAudioFocus();
                }
            }
        });
        if (player.getPlayWhenReady()) {
            requestAudioFocus();
        }
    }

    public int getMaxVolume() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public int getVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void setVolume(int volume) {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    private void requestAudioFocus() {
        pausedByFocusLoss = false;
        if (hasFocus) {
            return;
        }
        int result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            result = audioManager.requestAudioFocus(focusRequest);
        } else {
            result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        hasFocus = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    private void abandonAudioFocus() {
        if (!hasFocus) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.abandonAudioFocusRequest(focusRequest);
        } else {
            audioManager.abandonAudioFocus(this);
        }
        hasFocus = false;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                hasFocus = true;
                player.setVolume(1f);
                if (pausedByFocusLoss && PlayerHelper.isResumeAfterAudioFocusGain(context)) {
                    player.setPlayWhenReady(true);
                }
                pausedByFocusLoss = false;
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                player.setVolume(DUCK_VOLUME);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (player.getPlayWhenReady()) {
                    pausedByFocusLoss = true;
                    player.setPlayWhenReady(false);
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                pausedByFocusLoss = false;
                player.setPlayWhenReady(false);
                abandonAudioFocus();
                break;
        }
    }
}
