// Stand-in for com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView (the old
// android-youtube-player, 8.x, which plays through YouTube's web player), which no registry
// serves. A player cannot be had here: this is a plain panel that names the video it was given,
// says whether it plays, and shows a play/pause mark. Nothing is fetched.
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.ui.PlayerUIController;

import java.util.ArrayList;
import java.util.List;

public class YouTubePlayerView extends FrameLayout {

    private TextView screen;
    private TextView playPauseButton;
    private PlayerUIController playerUIController;
    private Player player;
    private boolean handleNetworkEvents;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        screen = new TextView(context);
        screen.setTextColor(Color.WHITE);
        screen.setGravity(Gravity.CENTER);
        addView(screen, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        playPauseButton = new TextView(context);
        playPauseButton.setTextColor(Color.WHITE);
        playPauseButton.setTextSize(24);
        addView(playPauseButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START));
        playerUIController = new PlayerUIController(playPauseButton);
    }

    /**
     * Makes the player: the listener gets it next, and the player's listeners then hear onReady.
     */
    public void initialize(final YouTubePlayerInitListener listener, boolean handleNetworkEvents) {
        this.handleNetworkEvents = handleNetworkEvents;
        final Player newPlayer = new Player();
        player = newPlayer;
        handler.post(() -> {
            if (player != newPlayer) return;
            listener.onInitSuccess(newPlayer);
            handler.post(newPlayer::ready);
        });
    }

    public PlayerUIController getPlayerUIController() {
        return playerUIController;
    }

    /**
     * Stops the player for good and blanks the panel.
     */
    public void release() {
        if (player != null) player.released = true;
        player = null;
        screen.setText("");
        playPauseButton.setText("");
    }

    private class Player implements YouTubePlayer {
        private final List<YouTubePlayerListener> listeners = new ArrayList<>();
        private String videoId;
        private boolean playing;
        private boolean released;

        @Override
        public boolean addListener(YouTubePlayerListener listener) {
            if (listeners.contains(listener)) return false;
            return listeners.add(listener);
        }

        @Override
        public void loadVideo(String videoId, float startSeconds) {
            if (released) return;
            this.videoId = videoId;
            playing = true;
            show();
        }

        @Override
        public void play() {
            if (released || videoId == null) return;
            playing = true;
            show();
        }

        @Override
        public void pause() {
            if (released || videoId == null) return;
            playing = false;
            show();
        }

        void ready() {
            if (released) return;
            for (YouTubePlayerListener listener : new ArrayList<>(listeners)) listener.onReady();
        }

        private void show() {
            screen.setText((playing ? "Playing" : "Paused") + "\n" + videoId);
            // The mark shows what a tap does: pause while playing, play while paused.
            playPauseButton.setText(playing ? "\u275A\u275A" : "\u25B6");
        }
    }
}
