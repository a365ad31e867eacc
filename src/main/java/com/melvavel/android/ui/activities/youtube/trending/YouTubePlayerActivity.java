/*
 * Screen that plays one video with the YouTube Android Player API. startInstance puts the video id
 * in the intent under VIDEO_FILE_NAME; onCreate reads it into videoFileName, finds the player
 * fragment, starts initialization with the API key from preferences and then updates notification
 * counters. When the player is ready, onInitializationSuccess cues and loads that video unless the
 * player was restored, then sets fullscreen and listener options. Exceptions in onCreate's setup
 * and in the success callback are caught and do not propagate.
 */
package com.melvavel.android.ui.activities.youtube.trending;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.melvavel.android.App;
import com.melvavel.android.R;
import com.melvavel.android.util.PreferenceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayer.ErrorReason;
import com.google.android.youtube.player.YouTubePlayer.OnInitializedListener;
import com.google.android.youtube.player.YouTubePlayer.PlaybackEventListener;
import com.google.android.youtube.player.YouTubePlayer.PlayerStateChangeListener;
import com.google.android.youtube.player.YouTubePlayer.Provider;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

public class YouTubePlayerActivity extends FragmentActivity
    implements OnInitializedListener {

  YouTubePlayerSupportFragment youTubePlayerFragment;


  /**
   * Every callback here is empty, so registering this listener in onInitializationSuccess has no
   * visible effect.
   */
  private PlaybackEventListener playbackEventListener = new PlaybackEventListener() {

    @Override public void onBuffering(boolean isBuffering) {
    }

    @Override public void onPaused() {
    }

    @Override public void onPlaying() {
    }

    @Override public void onSeekTo(int newPositionMillis) {
    }

    @Override public void onStopped() {
    }

  };

  /**
   * Starts empty and is replaced in onCreate by the intent extra, which is null when the activity
   * is started without it.
   */
  String videoFileName = "";


  private PlayerStateChangeListener playerStateChangeListener = new PlayerStateChangeListener() {

    @Override public void onAdStarted() {
    }

    @Override public void onError(ErrorReason reason) {
    }

    @Override public void onLoaded(String videoId) {
    }

    @Override public void onLoading() {
    }

    @Override public void onVideoEnded() {
    }

    @Override public void onVideoStarted() {
    }
  };


  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.fragments_demo);
    try {
      // All setup sits inside one try, so a failure at any step skips the remaining steps,
      // including player initialization.
      App.getInstance().factory().getFirebaseAnalytics().sendScreenName("Youtube "
        + "Player Screen");


      // This literal key matches VIDEO_FILE_NAME, which startInstance writes.
      videoFileName = getIntent().getStringExtra("videoFileName");
      youTubePlayerFragment =
          (YouTubePlayerSupportFragment)
              getSupportFragmentManager().findFragmentById(R.id.youtube_fragment);

      // Passing this routes the initialization result to onInitializationSuccess or
      // onInitializationFailure.
      youTubePlayerFragment.initialize(PreferenceUtil.getInstance(getApplicationContext()).getYoutubeApiKey(), this);


      // startInstance never sets from_gcm, so for its launches the default of false applies and
      // the subscription call is skipped.
      if (getIntent().getBooleanExtra("from_gcm", false)) {
        App.getInstance().factory().appYoutubeNotificationManager().subscribeToYoutubeOpener();
      }
      App.getInstance().factory().appYoutubeNotificationManager().incrementPlayCount();
      App.getInstance().factory().appYoutubeNotificationManager().autoSubscribeToNotification();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * The field is not final, so reassigning it would break the match between startInstance and the
   * literal key read in onCreate.
   */
  public static String VIDEO_FILE_NAME = "videoFileName";


  /**
   * Builds an explicit intent carrying only the video id and starts it from the given context.
   */
  public static final void startInstance(Context con, String fileName, String secId) {
    Intent in = new Intent(con, YouTubePlayerActivity.class);
    in.putExtra(VIDEO_FILE_NAME, fileName);
    con.startActivity(in);
  }


  @Override public void onInitializationFailure(Provider provider,
      final YouTubeInitializationResult errorReason) {
  }


  @Override public void onInitializationSuccess(Provider provider,
      final YouTubePlayer player, boolean wasRestored) {
    try {
      // A restored player keeps its earlier video and position, so loading again would restart it.
      if (!wasRestored) {
        player.cueVideo(videoFileName);
        // loadVideo starts playback right away, replacing the cue set on the line above.
        player.loadVideo(videoFileName);
      }

      // Lets the player change orientation when it enters fullscreen, while the fullscreen button
      // itself is hidden on the next line.
      player.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION);
      player.setShowFullscreenButton(false);
      player.setPlaybackEventListener(playbackEventListener);
      player.setPlayerStateChangeListener(playerStateChangeListener);
      player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
    } catch (Exception e) {
    }
  }


  @Override public void onLowMemory() {
    // The fragment is null if onCreate failed before assigning it.
    if (youTubePlayerFragment != null) {
      youTubePlayerFragment.onLowMemory();
    }

    super.onLowMemory();
  }

}
