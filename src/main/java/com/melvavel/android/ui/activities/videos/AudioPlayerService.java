/*
 * Plays a list of media entries from a background service through ExoPlayer and shows a media
 * notification that controls it. Every start command goes through init, which reads the start
 * offset, resume position and album extra from the intent, loads the entry list from JSON through
 * Util, builds the player once and hands the list to playVideo. playVideo turns each entry's URI
 * into a media source by its inferred content type, joins them in order, prepares the player and
 * seeks to the offset window at the saved position. The notification manager is created only on
 * the first start. Its adapter reads the shared fileOffset, videoList and albumInfo fields, and
 * the player listener sets fileOffset to the current window on each track change.
 */
package com.melvavel.android.ui.activities.videos;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.IBinder;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.melvavel.android.App;
import com.melvavel.android.R;
import com.melvavel.android.ga.GAUtils;
import com.melvavel.android.util.Util;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Started rather than bound: onBind returns null, so callers start it with an intent carrying the
 * extras that init reads.
 */
public class AudioPlayerService extends Service {

    /**
     * Set to the running instance in onCreate, and cleared in onDestroy.
     */
    public static Service audioPlayerService;
    /**
     * Channel id and notification id passed to createWithNotificationChannel; the listener reuses
     * the posted id for startForeground.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "exo_notification";
    public static final int NOTIFICATION_ID = 2002;
    /**
     * Intent extra key for the resume position in milliseconds, which playVideo passes to seekTo.
     */
    public static final String RECENT_PROGRESS = "recent_progress";
    /**
     * Extra put on the intent the notification opens, so the activity can tell it was launched
     * from background play.
     */
    public static final String IS_BACKGROUND_PLAY = "background_play";
    /**
     * Set in init before playVideo runs; buildMediaSource reads it for every content type, so it
     * must exist before any source is built.
     */
    DefaultDataSourceFactory mediaDataSourceFactory;
    /**
     * Playlist window index to start at and to show. init reads it from the intent and
     * onTracksChanged replaces it with the current window; values outside 0 to size-1 mean no
     * current entry.
     */
    private int fileOffset;
    /**
     * Position in milliseconds used only for the seek that playVideo makes after prepare.
     */
    private long recentProgress;
    /**
     * Static meter that the app's data source factory receives only when buildDataSourceFactory is
     * called with true.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    /**
     * Created once in init and reused by later starts; onDestroy releases it and clears it.
     */
    SimpleExoPlayer player;
    /**
     * Non-null once the notification has been set up. init returns early on later starts, and
     * onDestroy uses it as the condition for releasing the player.
     */
    PlayerNotificationManager playerNotificationManager;
    private Parcelable albumInfo;
    /**
     * Replaced with the parsed JSON on each start and may end up null, a case that playVideo
     * reports instead of playing.
     */
    List<VideoTemplate> videoList = new ArrayList<>();
    private String TAG = "Audio Service";


    /**
     * Returns the application's data source factory, with the shared meter attached or with null
     * in its place.
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        return ((App)getApplication())
                .buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }


    /**
     * Maps an ExoPlayer content type to a source. DASH and SmoothStreaming wrap
     * mediaDataSourceFactory in a chunk source and load their manifest through a separate factory,
     * while HLS and progressive use mediaDataSourceFactory directly. For example, a URI ending in
     * .m3u8 is inferred as HLS and a plain file URI falls to TYPE_OTHER.
     */
    private MediaSource buildMediaSource(int type, Uri uri) {
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(mediaDataSourceFactory),
                        buildDataSourceFactory(false))
                        .createMediaSource(uri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(mediaDataSourceFactory),
                        buildDataSourceFactory(false))
                        .createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(mediaDataSourceFactory).createMediaSource(uri);
            // An unknown type shows a short toast and gives the caller null instead of a source.
            default: {
                Toast.makeText(AudioPlayerService.this, "Unsupported File", Toast.LENGTH_SHORT).show();
                return null;
            }
        }
    }

    private void init(Intent intent) {

        // A service can be started again with a null intent; with no extras to play from, it stops
        // itself.
        if (intent == null) {
            stopSelf();
            return;
        }

        // The default of 0 starts at the first entry, and the default position of 0 starts at its
        // beginning.
        fileOffset = intent.getIntExtra("intent_data_key", 0);
        recentProgress = intent.getLongExtra(RECENT_PROGRESS, 0);
        albumInfo = intent.getParcelableExtra("intent_video_album");


        // Reads the stored entry list. createCurrentContentIntent writes the list back to the same
        // store, so progress saved there is seen on the next start.
        String videoData = Util.getVideoFileList(App.getInstance().getApplicationContext());

        Gson gson = new Gson();

        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // VideoTemplate objects rather than maps.
        videoList = gson.fromJson(videoData, new TypeToken<ArrayList<VideoTemplate>>() {
        }.getType());

        // Extension renderers are preferred over the platform ones when they are available.
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this, DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);

        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();

        DefaultTrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);

        DefaultLoadControl loadControl = new DefaultLoadControl();

        // The player and its listener are created only once, so repeated starts do not stack
        // listeners; later starts re-prepare the same player.
        if (player == null) {
            player = new SimpleExoPlayer.Builder(this, renderersFactory).setTrackSelector(trackSelector).setLoadControl(loadControl).build();
            player.addListener(new DefaultPlayListener());
        }

        DefaultBandwidthMeter mediaBandwidthMeter = new DefaultBandwidthMeter();
        // Builds a new data source factory on each start, before playVideo needs it.
        mediaDataSourceFactory = new DefaultDataSourceFactory(this, "beats", mediaBandwidthMeter);
        // Prepares the player with the freshly loaded list, which replaces whatever was playing
        // before.
        playVideo(videoList);
        // Called after prepare, so playback begins as soon as the player is ready.
        player.setPlayWhenReady(true);

        // A repeated start keeps its notification manager, whose adapter reads the fields set above.
        if (playerNotificationManager != null) {
            return;
        }

        // Ties the service's life to the notification. While it is ongoing (playing), the service is
        // in the foreground; when it is dismissed, the service stops itself.
        PlayerNotificationManager.NotificationListener notificationListener = new PlayerNotificationManager.NotificationListener() {
            @Override
            public void onNotificationCancelled(int notificationId, boolean dismissedByUser) {
                // Dismissing the notification stops the service, and onDestroy then releases the
                // player.
                AudioPlayerService.this.stopSelf();
            }

            @Override
            public void onNotificationPosted(int notificationId, Notification notification, boolean ongoing) {
                if (ongoing) {
                    AudioPlayerService.this.startForeground(notificationId, notification);
                }
            }
        };
        // Creates the channel with the string resource as its visible name, then builds the
        // manager with the adapter below and the listener above.
        playerNotificationManager = PlayerNotificationManager.createWithNotificationChannel(this, NOTIFICATION_CHANNEL_ID,
                R.string.channel_id,
                NOTIFICATION_ID,
                new PlayerNotificationManager.MediaDescriptionAdapter() {

                    private Bitmap notification_artwork;


                    @Nullable
                    @Override
                    public String getCurrentContentText(Player player) {


                        if (fileOffset > -1 && fileOffset < videoList.size()) {
                            return videoList.get(player.getCurrentWindowIndex()).videoName;
                        }
                        return "";
                    }

                    @Override
                    public String getCurrentContentTitle(Player player) {

                        // The title comes from the entry at fileOffset, which onTracksChanged
                        // keeps in step with the playing window; an offset out of range gives an
                        // empty title.
                        if (fileOffset > -1 && fileOffset < videoList.size()) {
                            return videoList.get(fileOffset).videoName;
                        }
                        return "";
                    }


                    @Nullable
                    @Override
                    public PendingIntent createCurrentContentIntent(Player player) {


                        // The manager asks for this intent whenever it builds the notification, so
                        // the save below runs on each request and not only when the notification
                        // is tapped.
                        Intent intent = new Intent(AudioPlayerService.this, VideoPlayActivity.class);

                        intent.putExtra("key_current", fileOffset);
                        intent.putExtra("intent_video_album", albumInfo);

                        // This intent is launched from a service context rather than an activity,
                        // so it needs a new task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra(IS_BACKGROUND_PLAY, true);

                        // Remember where the current video was left so the activity can resume it
                        if(fileOffset>-1 && fileOffset < videoList.size())
                        {
                            videoList.get(fileOffset).currentProgressRecentVideo = player.getCurrentPosition();
                        }

                        Gson gson = new Gson();
                        // Writes the whole list, including the progress just recorded, back to the
                        // file that init loads from.
                        String json = gson.toJson(videoList);
                        Util.saveVideoDataInFile(App.getInstance().getApplicationContext(),json);


                        // The fixed request code with FLAG_UPDATE_CURRENT reuses one pending
                        // intent and replaces its extras with the latest offset and album.
                        return PendingIntent.
                                getActivity(AudioPlayerService.this, 1001, intent,
                                        PendingIntent.FLAG_UPDATE_CURRENT);
                    }

                    @Nullable
                    @Override
                    public String getCurrentSubText(Player player) {
                        // Falls back to the interface's default subtext.
                        return (String) PlayerNotificationManager.MediaDescriptionAdapter.super.getCurrentSubText(player);
                    }

                    @Nullable
                    @Override
                    public Bitmap getCurrentLargeIcon(Player player, PlayerNotificationManager.BitmapCallback callback) {
                        // Returns no large icon and never uses the callback, so no artwork is
                        // loaded.
                        return null;
                    }
                }

        , notificationListener);

        // Attaching the player makes the notification follow its play, pause and track state.
        playerNotificationManager.setPlayer(player);
        playerNotificationManager.setPriority(NotificationCompat.PRIORITY_MAX);
        playerNotificationManager.setColor(Color.WHITE);
        playerNotificationManager.setColorized(true);
        playerNotificationManager.setUseChronometer(true);
        playerNotificationManager.setSmallIcon(R.drawable.logo_only);
        playerNotificationManager.setBadgeIconType(NotificationCompat.BADGE_ICON_NONE);
        playerNotificationManager.setVisibility(Notification.VISIBILITY_PUBLIC);
    }

    /**
     * Builds one source per entry, in list order, so window i is list entry i. For example, with
     * three entries, fileOffset 1 and recentProgress 30000, it prepares a concatenated source and
     * seeks to the second window at 30 seconds. A null list, a null source or an offset out of
     * range sends an analytics event.
     */
    private void playVideo(List<VideoTemplate> videos) {


        if (videos != null) {
            MediaSource[] mediaSources = new MediaSource[videos.size()];
            for (int i = 0; i < videos.size(); i++) {
                int filetype = com.google.android.exoplayer2.util.Util.inferContentType(videos.get(i).videoUri);
                mediaSources[i] = buildMediaSource(filetype, Uri.parse(videoList.get(i).videoUri));
            }

            // A single entry is played directly, while several are joined into one playlist.
            MediaSource mediaSource = mediaSources.length == 1 ? mediaSources[0] : new ConcatenatingMediaSource(mediaSources);
            if (mediaSource != null) {
                player.prepare(mediaSource);
                if (fileOffset > -1 && fileOffset < videoList.size()) {
                    // The seek comes after prepare so that it targets the window of the new
                    // timeline.
                    player.seekTo(fileOffset, recentProgress);
                } else {
                    // Without the seek, playback starts at the default position of the first
                    // window.
                    App.getInstance().factory().getFirebaseAnalytics().sendEvent(GAUtils.BACKGROUND_PLAY, "videoFileOffset is not in range");
                }
            } else {
                App.getInstance().factory().getFirebaseAnalytics().sendEvent(GAUtils.BACKGROUND_PLAY, "media source is null");
            }
        }

        else {
            App.getInstance().factory().getFirebaseAnalytics().sendEvent(GAUtils.BACKGROUND_PLAY, "Video list is null");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Exposes the running instance through a static field until onDestroy clears it.
        audioPlayerService = this;
    }

    @Override
    public void onDestroy() {

        // The player is detached from the manager before it is released, so the manager stops
        // observing it first.
        if (playerNotificationManager != null) {
            playerNotificationManager.setPlayer(null);
            player.release();
            player = null;
            playerNotificationManager = null;
        }
        audioPlayerService = null;
        super.onDestroy();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        init(intent);
        // Delegates to Service, whose return value decides how the system restarts the service
        // after it is killed.
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Tracks the current window for the notification and logs state changes; the other callbacks
     * do nothing.
     */
    private class DefaultPlayListener implements Player.EventListener {

        @Override
        public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            // A track change follows a move to another window, so this keeps the title and the
            // content intent on the item that is playing.
            fileOffset = player.getCurrentWindowIndex();
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            // While playing, the notification stays ongoing and the service in the foreground. When
            // paused, stopForeground(false) keeps the notification but makes it dismissible.
            if (playerNotificationManager != null) {
                if (!playWhenReady) {
                    stopForeground(false);
                }

            }


            // Playback states are only logged here; stopping and notification state are handled
            // above and by the manager.
            switch (playbackState) {
                case Player.STATE_IDLE: {
                    Log.v(TAG, "Listener-STATE_IDLE..." + playbackState);
                }
                break;

                case Player.STATE_BUFFERING: {
                    Log.v(TAG, "Listener-STATE_BUFFERING..." + playbackState);
                }
                break;

                case Player.STATE_READY: {
                    Log.v(TAG, "Listener-STATE_READY..." + playbackState);
                }
                break;

                case Player.STATE_ENDED: {
                    Log.v(TAG, "Listener-STATE_ENDED..." + playbackState);

                }
                break;
            }
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            Log.v(TAG, "Listener-onRepeatModeChanged...");
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        @Override
        public void onPlayerError(ExoPlaybackException e) {

        }

        @Override
        public void onPositionDiscontinuity(int reason) {

        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }

        @Override
        public void onSeekProcessed() {

        }


    }
}
