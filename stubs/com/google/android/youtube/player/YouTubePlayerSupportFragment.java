// Stand-in for com.google.android.youtube.player.YouTubePlayerSupportFragment (YouTube Android
// Player API), which no registry serves. A player cannot be had here: the fragment's view is a
// plain panel that names the video it was given and whether it is cued, playing or paused; a tap
// plays or pauses it. Nothing is fetched.
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    private static final String STATE_VIDEO_ID = "youtube_player_video_id";
    private static final String STATE_PLAYING = "youtube_player_playing";

    private String developerKey;
    private YouTubePlayer.OnInitializedListener onInitializedListener;
    private boolean initializationPending;
    private Bundle restoredState;
    private TextView screen;
    private Player player;

    public YouTubePlayerSupportFragment() {
    }

    /**
     * Makes a player; the listener hears of it once this fragment has its view. The key is kept
     * but not checked: no server is asked.
     */
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        this.developerKey = developerKey;
        this.onInitializedListener = listener;
        this.initializationPending = true;
        deliverInitialization();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_VIDEO_ID)) {
            restoredState = savedInstanceState;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        screen = new TextView(inflater.getContext());
        screen.setBackgroundColor(Color.BLACK);
        screen.setTextColor(Color.WHITE);
        screen.setGravity(Gravity.CENTER);
        screen.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        screen.setOnClickListener(v -> {
            if (player != null) player.togglePlayback();
        });
        return screen;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        deliverInitialization();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (player != null && player.videoId != null) {
            outState.putString(STATE_VIDEO_ID, player.videoId);
            outState.putBoolean(STATE_PLAYING, player.playing);
        }
    }

    @Override
    public void onDestroyView() {
        if (player != null) player.release();
        player = null;
        screen = null;
        super.onDestroyView();
    }

    /**
     * Answers the listener after the caller's current step, as the real player answers later.
     */
    private void deliverInitialization() {
        if (!initializationPending || screen == null) return;
        initializationPending = false;
        final YouTubePlayer.OnInitializedListener listener = onInitializedListener;
        // The listener always hears of success and never of onInitializationFailure; the library
        // reports a failure when, for example, the YouTube app is missing.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (screen == null || listener == null) return;
            boolean wasRestored = restoredState != null;
            player = new Player(screen);
            if (wasRestored) {
                player.restore(restoredState.getString(STATE_VIDEO_ID), restoredState.getBoolean(STATE_PLAYING));
                restoredState = null;
            }
            listener.onInitializationSuccess(this, player, wasRestored);
        });
    }

    /**
     * The player behind the panel: it keeps the video and its state, shows them and tells the
     * listeners.
     */
    private static class Player implements YouTubePlayer {
        private TextView screen;
        private String videoId;
        private boolean playing;
        private int fullscreenControlFlags;
        private boolean showFullscreenButton = true;
        private PlayerStyle playerStyle = PlayerStyle.DEFAULT;
        private PlaybackEventListener playbackEventListener;
        private PlayerStateChangeListener playerStateChangeListener;

        Player(TextView screen) {
            this.screen = screen;
            show();
        }

        @Override
        public void cueVideo(String videoId) {
            if (!open(videoId)) return;
            playing = false;
            show();
        }

        /**
         * Here onLoading, onLoaded, onVideoStarted and onPlaying all fire at once, inside this
         * call; the library's player reports them later, as the service loads and starts the
         * video.
         */
        @Override
        public void loadVideo(String videoId) {
            if (!open(videoId)) return;
            playing = true;
            show();
            if (playerStateChangeListener != null) playerStateChangeListener.onVideoStarted();
            if (playbackEventListener != null) playbackEventListener.onPlaying();
        }

        /**
         * The flags, the fullscreen button setting and the style are only stored and never change
         * the panel; the library's player applies them to its view.
         */
        @Override
        public void addFullscreenControlFlag(int flag) {
            fullscreenControlFlags |= flag;
        }

        @Override
        public void setShowFullscreenButton(boolean show) {
            showFullscreenButton = show;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playbackEventListener = listener;
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            playerStateChangeListener = listener;
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
            playerStyle = style;
        }

        void restore(String videoId, boolean playing) {
            this.videoId = videoId;
            this.playing = playing;
            show();
        }

        void togglePlayback() {
            if (videoId == null || screen == null) return;
            playing = !playing;
            show();
            if (playbackEventListener == null) return;
            if (playing) {
                playbackEventListener.onPlaying();
            } else {
                playbackEventListener.onPaused();
            }
        }

        void release() {
            if (playing && playbackEventListener != null) playbackEventListener.onStopped();
            playing = false;
            screen = null;
            playbackEventListener = null;
            playerStateChangeListener = null;
        }

        /**
         * Takes the video, telling the state listener; false (and an error) when there is none.
         */
        private boolean open(String videoId) {
            if (screen == null) throw new IllegalStateException("This YouTubePlayer has been released");
            if (playerStateChangeListener != null) playerStateChangeListener.onLoading();
            if (TextUtils.isEmpty(videoId)) {
                if (playerStateChangeListener != null) playerStateChangeListener.onError(ErrorReason.NOT_PLAYABLE);
                return false;
            }
            this.videoId = videoId;
            if (playerStateChangeListener != null) playerStateChangeListener.onLoaded(videoId);
            return true;
        }

        private void show() {
            if (screen == null) return;
            if (videoId == null) {
                screen.setText("");
            } else {
                screen.setText((playing ? "Playing" : "Paused") + "\n" + videoId);
            }
        }
    }
}
