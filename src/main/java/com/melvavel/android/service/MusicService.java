/*
 * A started service that owns a single MediaPlayer, created on the first play request and reset
 * for each later one. A play request prepares the chosen song's MediaStore content URI
 * asynchronously, and playback starts when preparation completes. A pause request acts only on a
 * player that is currently playing. The player is released when the service is destroyed.
 */
package com.melvavel.android.service;

import android.app.Service;
import android.content.ContentUris;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;

import com.melvavel.android.model.Song;

import java.io.IOException;

/**
 * Plays one song at a time with a MediaPlayer. ACTION_PLAY with EXTRA_SONG starts a song;
 * ACTION_PAUSE pauses what plays (VideoPlayActivity sends it each time it resumes).
 */
public class MusicService extends Service {
    private static final String TAG = "MusicService";
    public static final String ACTION_PLAY = "com.melvavel.android.play";
    public static final String ACTION_PAUSE = "com.melvavel.android.pause";
    public static final String EXTRA_SONG = "song";

    private MediaPlayer player;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent gives a null action, so neither branch runs.
        String action = intent == null ? null : intent.getAction();
        if (ACTION_PLAY.equals(action)) {
            Song song = intent.getParcelableExtra(EXTRA_SONG);
            play(song);
        } else if (ACTION_PAUSE.equals(action)) {
            if (player != null && player.isPlaying()) {
                player.pause();
            }
        }
        // Not sticky: if the system kills the service, it is not restarted to replay the last
        // command.
        return START_NOT_STICKY;
    }

    private void play(Song song) {
        if (player == null) {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Playback starts only after asynchronous preparation ends, so play returns without
            // waiting for it.
            player.setOnPreparedListener(MediaPlayer::start);
        } else {
            // reset returns the player to its idle state, which setDataSource requires when a song
            // was already loaded.
            player.reset();
        }
        try {
            player.setDataSource(this, ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.id));
            player.prepareAsync();
        } catch (IOException e) {
            Log.e(TAG, "Could not play " + song.title, e);
        }
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
