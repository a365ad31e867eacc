/*
 * Runs a floating video player window over other apps, backed by an ExoPlayer playlist. onCreate
 * picks the overlay window type for the SDK level, then onStartCommand calls showPopupPlayer,
 * which decodes the stored video list from JSON, builds the player and its data source factory,
 * adds the window and starts playback at the entry and saved position the intent names.
 * videoFileOffset is the shared index into parcelableArrayList: the intent, isItemExist,
 * setCurrVideoIndex and the track listener write it, while playVideo and the full-screen button
 * read it. Dragging the player moves the window within clamped bounds; the close and full-screen
 * buttons stop the service, and onDestroy removes the window and releases the player.
 */
package com.melvavel.android.ui.activities.videos;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Toast;

import com.melvavel.android.App;
import com.melvavel.android.R;
import com.melvavel.android.ga.GAUtils;
import com.melvavel.android.util.Util;
import com.melvavel.android.util.ViewUtil;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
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
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class PlayerService extends Service implements View.OnClickListener {
    static WindowManager.LayoutParams playerViewParams;
    static WindowManager.LayoutParams servHeadParams;
    static WindowManager.LayoutParams servCloseParams;
    static WindowManager.LayoutParams servCloseBackParams;
    static boolean isVideoPlaying = true;
    /**
     * Set in onStartCommand and returned by getPlayerService, so it is null until the service has
     * been started.
     */
    static PlayerService playerService;
    private static int currVideoIndex;
    /**
     * Application context captured in onCreate; getAppContext returns it and
     * destroyServiceOnFinish builds its stop intent from it.
     */
    static Context mContext;
    static WindowManager windowManager;
    private View playerViewRoot;
    WindowManager.LayoutParams params, parWebView, param_close, param_player, param_close_back;
    PlayerView playerView;
    SimpleExoPlayer player;

    /**
     * Display size in pixels, read in showPopupPlayer and used as the bounds when the window is
     * dragged.
     */
    int scrnWidth, scrnHeight;
    int closeImageLayoutSize;
    /**
     * Measured size of playerView, recorded once by the global layout listener after the first
     * layout pass.
     */
    int playerWidth, playerHeight;
    int defaultPlayerWidth;
    /*
     *  * variables for dragging window
     *   * */
    int xOnAppear, yOnAppear = 0, xAtHiding, yAtHiding;
    AppCompatImageView ivClose, ivFullScreen;
    SharedPreferences sharedPref;

    private DefaultDataSourceFactory mediaDataSourceFactory;
    private MediaSource mediaSource;
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    /**
     * Index into parcelableArrayList of the entry being played, equal to the player's window index
     * because playVideo builds one source per entry; readers check it lies in 0 to size − 1 before
     * using it.
     */
    private int videoFileOffset;

    private VideoAlbumInfo videoAlbumInfo;

    /**
     * Playlist decoded from the stored JSON, null when the stored string is null;
     * setCurrVideoIndex replaces its contents in place and onDestroy clears it.
     */
    public ArrayList<VideoTemplate> parcelableArrayList;
    private ArrayList<VideoTemplate> videoTemplatesList;
    /**
     * Overlay window type set in onCreate, which runs before onStartCommand, so it is ready when
     * InitParams reads it.
     */
    int LAYOUT_FLAG;

    /**
     * Builds the floating window's params, 250 by 200 dp; showPopupPlayer passes them to addView,
     * and the drag handler later edits that same object.
     */
    private void InitParams() {
        // FLAG_NOT_FOCUSABLE leaves key input to the app underneath, FLAG_WATCH_OUTSIDE_TOUCH
        // reports touches outside the window, and FLAG_LAYOUT_NO_LIMITS lets the window extend
        // past the screen edges, which the drag clamping allows down to y = −height.
        param_player = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        param_player.width = ViewUtil.convertIntDpToPixel(250, getResources());
        param_player.height = ViewUtil.convertIntDpToPixel(200, getResources());
        param_player.x = 0;
        param_player.y = scrnHeight / 2;
        param_player.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR;

    }

    /**
     * Hands the shared static meter to the App factory only on request; every call here passes
     * false, so the SmoothStreaming and DASH manifest loaders get null.
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        return ((App) getApplication())
                .buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    /**
     * type comes from ExoPlayer's inferContentType on the URI. SmoothStreaming and DASH load
     * segments through mediaDataSourceFactory and manifests through a separate factory; HLS and
     * progressive files use mediaDataSourceFactory alone, so setVideoPlayerDependencies must have
     * set it first.
     */
    private MediaSource buildMediaSource(int type, Uri uri) {
        switch (type) {
            case C.TYPE_SS:
                return new SsMediaSource.Factory(
                        new DefaultSsChunkSource.Factory(mediaDataSourceFactory),
                        buildDataSourceFactory(false))
                        .createMediaSource(uri);
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(
                        new DefaultDashChunkSource.Factory(mediaDataSourceFactory),
                        buildDataSourceFactory(false))
                        .createMediaSource(uri);

            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(mediaDataSourceFactory).createMediaSource(uri);
            // Any other type shows a toast and returns null; with a one-entry list that null
            // becomes mediaSource and playVideo sends the "media source is null" event.
            default: {
                Toast.makeText(this, "Unsupported File", Toast.LENGTH_SHORT).show();
                return null;
            }
        }
    }

    /**
     * Returning null means the service cannot be bound; it is driven only through start intents.
     */
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static Context getAppContext() {
        return mContext;
    }

    public static PlayerService getPlayerService() {
        return playerService;
    }

    /**
     * Order matters here: InitParams needs LAYOUT_FLAG from onCreate, and
     * setVideoPlayerDependencies must run before playVideo builds its sources.
     */
    private void showPopupPlayer(Intent intent) {
        // Gson returns null for a null JSON string, which leaves parcelableArrayList null and
        // makes playVideo send the "Video list is null" event.
        String videoFileList = Util.getVideoFileList(App.getInstance().getApplicationContext());
        parcelableArrayList = new Gson().fromJson(videoFileList, new TypeToken<ArrayList<VideoTemplate>>() {
        }.getType());

        // Start entry from the intent, 0 when the extra is absent; playVideo seeks to it.
        videoFileOffset = intent.getIntExtra("key_current", 0);
        videoAlbumInfo = intent.getParcelableExtra("intent_video_album");
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        InitParams();
        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        scrnWidth = size.x;
        scrnHeight = size.y;
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        playerViewRoot = layoutInflater.inflate(R.layout.popup_video_view, null, false);
        playerView = playerViewRoot.findViewById(R.id.player);
        // EXTENSION_RENDERER_MODE_PREFER puts extension renderers, when present, ahead of the
        // platform ones.
        RenderersFactory renderersFactory = new DefaultRenderersFactory(this, DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);
        DefaultBandwidthMeter defaultBandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelection = new AdaptiveTrackSelection.Factory();
        // Adaptive selection lets the player switch between quality variants of streamed media.
        TrackSelector trackSelector =
                new DefaultTrackSelector(videoTrackSelection);
        LoadControl loadControl = new DefaultLoadControl();
        player = new SimpleExoPlayer.Builder(this, renderersFactory).setTrackSelector(trackSelector).setLoadControl(loadControl).build();
        // The listener keeps videoFileOffset in step with the window the player moves to.
        player.addListener(new DefaultPlayListener());
        setVideoPlayerDependencies();
        // Adding an overlay window of the type chosen in onCreate needs the draw-over-other-apps
        // permission.
        windowManager.addView(playerViewRoot, param_player);
        playerView.setPlayer(player);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        playerView.showController();
        playVideo(parcelableArrayList);
        playerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Removed on its first call so the sizes are taken only once, from the first
                // layout.
                playerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // You can now get playerView's width and height
                playerWidth = playerView.getMeasuredWidth();
                defaultPlayerWidth = playerWidth;
                playerHeight = playerView.getMeasuredHeight();

                Log.d("Player W and H ", playerWidth + " " + playerHeight);

            }
        });

        ivClose = playerViewRoot.findViewById(R.id.iv_close);
        ivFullScreen = playerViewRoot.findViewById(R.id.iv_full_screen);
        // Both buttons go to onClick, which dispatches on the view id.
        ivClose.setOnClickListener(this::onClick);
        ivFullScreen.setOnClickListener(this::onClick);

        // One-element array so the anonymous listener can change it, since captured locals must be
        // effectively final; set on down and cleared on up.
        final boolean[] needToShow = {true};
        playerView.setOnTouchListener(new View.OnTouchListener() {
            private int initialX;
            private int initialY;
            private float initialTouchX;
            private float initialTouchY;
            private float finalTouchX;
            private float finalTouchY;

            // A touch counts as a click when both horizontal and vertical travel are under 5 px:
            // from (100, 50) to (103, 52) is a click, while a 5 px move on either axis is not.
            private boolean isClicked(float x1, float x2, float y1, float y2) {
                float differenceX = Math.abs(x1 - x2);
                float differenceY = Math.abs(y1 - y2);
                if (differenceX >= 5 || differenceY >= 5) {
                    return false;
                }
                return true;
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    // These are the params given to addView, so changing x and y here and calling
                    // updateViewLayout moves the floating window.
                    WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) playerViewRoot.getLayoutParams();
                    // Every touch event reshows the playback controls.
                    playerView.showController();
                    switch (event.getAction()) {
                        // Returning true on down claims the gesture, so the later move and up
                        // events reach this listener.
                        case MotionEvent.ACTION_DOWN:

                            //remember the initial position.
                            initialX = layoutParams.x;
                            initialY = layoutParams.y;

                            //get the touch location
                            initialTouchX = event.getRawX();
                            // Raw coordinates are relative to the screen, so they stay valid while
                            // the window moves under the finger.
                            initialTouchY = event.getRawY();
                            needToShow[0] = true;

                            return true;

                        // Up only records the end point and clears the flag; the window stays
                        // where the last move put it.
                        case MotionEvent.ACTION_UP:
                            finalTouchX = event.getRawX();
                            finalTouchY = event.getRawY();

                            needToShow[0] = false;
                            return true;

                        // The new position is the start position plus the finger's travel: with
                        // initialX 0 and a down at raw x 300, a move to 420 gives X = 120.
                        case MotionEvent.ACTION_MOVE:
                            //Calculate the X and Y coordinates of playerView on move.
                            int X = initialX + (int) (event.getRawX() - initialTouchX);
                            int Y = initialY + (int) (event.getRawY() - initialTouchY);
                            Log.d("PLAYER SERVICE", "onTouch: " + Y + " " + X);
                            //Update the layout with new X & Y coordinate
                            if (X < 0) {
                                // Horizontal clamping keeps x within ±(scrnWidth − 160 − width):
                                // with scrnWidth 1080 and width 750 the range is −170 to 170.
                                if (X <= layoutParams.width + 160 - scrnWidth) {
                                    layoutParams.x = layoutParams.width + 160 - scrnWidth;
                                } else {
                                    layoutParams.x = X;
                                }
                            } else {
                                if (X > scrnWidth - 160 - layoutParams.width) {
                                    layoutParams.x = scrnWidth - 160 - layoutParams.width;
                                } else {
                                    layoutParams.x = X;
                                }
                            }
                            // A Y that would put the whole height above zero is pinned to −height,
                            // and one past scrnHeight − 2 × height is pinned there.
                            if (Y + layoutParams.height < 0) {
                                // With height 600 and scrnHeight 2000, y stays between −600 and
                                // 800.
                                layoutParams.y = -layoutParams.height;
                            } else {
                                if (Y + layoutParams.height > scrnHeight - layoutParams.height) {
                                    layoutParams.y = scrnHeight - 2 * layoutParams.height;
                                } else {
                                    layoutParams.y = Y;
                                }
                            }

                            windowManager.updateViewLayout(playerViewRoot, layoutParams);

                            return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after an exception or for any action other than down, up and move, so
                // those events are not consumed.
                return false;
            }
        });
    }

    /**
     * Searches the whole list for item using VideoTemplate's equals and, on a match, stores its
     * position in videoFileOffset as a side effect. currentIndex is only range-checked, not used
     * to find the match: with list [A, B, C], currentIndex 0 and item C, it sets videoFileOffset
     * to 2 and returns true.
     */
    private boolean isItemExist(int currentIndex, VideoTemplate item, ArrayList<VideoTemplate> currentList) {

        if (currentList != null && currentIndex > -1 && currentIndex < currentList.size()) {
            for (int i = 0; i < currentList.size(); i++) {

                if (currentList.get(i).equals(item)) {
                    videoFileOffset = i;
                    return true;
                }

            }
        }

        return false;
    }

    /**
     * Builds one source per entry in list order, so player window i is list entry i. A single
     * entry is played directly and any other count is wrapped in a ConcatenatingMediaSource, so an
     * empty list gives an empty playlist, not null, and the seek below is skipped because 0 is not
     * below size 0.
     */
    private void playVideo(List<VideoTemplate> videoList) {
        if (videoList != null) {
            MediaSource[] mediaSources = new MediaSource[videoList.size()];
            for (int i = 0; i < videoList.size(); i++) {
                mediaSources[i] = buildMediaSource(com.google.android.exoplayer2.util.Util.inferContentType(videoList.get(i).videoUri), Uri.parse(videoList.get(i).videoUri));
            }

            mediaSource =
                    mediaSources.length == 1 ? mediaSources[0] : new ConcatenatingMediaSource(mediaSources);

            if (mediaSource != null) {

                // Preparing a new list resets the tracks, and onTracksChanged then sets
                // videoFileOffset to window 0; the chosen entry is kept across it.
                int chosen = videoFileOffset;
                player.prepare(mediaSource);
                videoFileOffset = chosen;

                // An offset outside the list skips both the seek to the entry's saved progress and
                // the play request.
                if (videoFileOffset > -1 && videoFileOffset < videoList.size()) {
                    player.seekTo(videoFileOffset, videoList.get(videoFileOffset).currentProgressRecentVideo);
                    player.setPlayWhenReady(true);
                }
            } else {
                App.getInstance().factory().getFirebaseAnalytics().sendEvent(GAUtils.VIDEO_SCREEN, "media source is null");
            }
        } else {
            App.getInstance().factory().getFirebaseAnalytics().sendEvent(GAUtils.VIDEO_SCREEN, "Video list is null");

        }
    }

    /**
     * Must run before playVideo, since buildMediaSource reads mediaDataSourceFactory; the factory
     * uses the user agent "beats" and its own new bandwidth meter, not the static one.
     */
    private void setVideoPlayerDependencies() {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        mediaDataSourceFactory = new DefaultDataSourceFactory(this, "beats", bandwidthMeter);
    }

    /**
     * START_NOT_STICKY means the system never restarts the service with a null intent, which
     * showPopupPlayer relies on.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Stored before showPopupPlayer so getPlayerService returns this instance.
        playerService = this;
        showPopupPlayer(intent);
        return START_NOT_STICKY;
    }

    /**
     * If the item is already in the current playlist, jumps to its start. Otherwise it replaces
     * the list contents in place with newList and rebuilds the playlist from currentIndex. Nothing
     * happens while parcelableArrayList is null.
     */
    public void setCurrVideoIndex(int currentIndex, ArrayList<VideoTemplate> newList, VideoTemplate currentPlayingVideoTemplate) {
        // isItemExist runs first and may already move videoFileOffset to the match; if it matches
        // but player is null, the else branch overwrites that with currentIndex.
        if (isItemExist(currentIndex, currentPlayingVideoTemplate, parcelableArrayList) && player != null) {
            player.seekTo(videoFileOffset, 0);
        } else {

            // Set even when parcelableArrayList is null, in which case nothing is replayed and
            // only the offset changes.
            videoFileOffset = currentIndex;

            if (parcelableArrayList != null) {
                // Contents are replaced in place, so the list object stays the same and the new
                // entries play from videoFileOffset.
                parcelableArrayList.clear();

                parcelableArrayList.addAll(newList);

                playVideo(parcelableArrayList);
            }

        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onCreate() {
        mContext = this.getApplicationContext();
        super.onCreate();

        // From API 26 overlay windows must use TYPE_APPLICATION_OVERLAY; older releases use
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("Status", "Destroyed!");
        // playerViewRoot is null when showPopupPlayer never ran, so there is then no window to
        // remove or player to release.
        if (playerViewRoot != null) {
            windowManager.removeView(playerViewRoot);
            player.release();

            if (parcelableArrayList != null) {
                parcelableArrayList.clear();
                currVideoIndex = 0;
                videoFileOffset = 0;
            }
            destroyServiceOnFinish();
        }
    }

    /**
     * Both calls only request a stop; the window and player cleanup is done in onDestroy.
     */
    public void destroyServiceOnFinish() {
        Log.i("Trying To Destroy ", "...");
        stopSelf();
        stopService(new Intent(mContext, PlayerService.class));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                destroyServiceOnFinish();
                break;
            // Saves the current position into the playing entry so the full-screen player, given
            // the same list and offset, can resume there; the popup then stops.
            case R.id.iv_full_screen:
                if (parcelableArrayList != null) {
                    if (videoFileOffset > -1 && videoFileOffset < parcelableArrayList.size()) {
                        parcelableArrayList.get(videoFileOffset).currentProgressRecentVideo = player.getCurrentPosition();
                    }
                }
                VideoListActivity.navigateToVideoPlayer(this, videoFileOffset, parcelableArrayList, videoAlbumInfo);
                destroyServiceOnFinish();
                break;
        }
    }

    /**
     * Only onTracksChanged acts; every other callback is empty.
     */
    private class DefaultPlayListener implements Player.EventListener {

        @Override
        public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {

        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            // The window index equals the list index because playVideo adds one source per entry,
            // in order.
            videoFileOffset = player.getCurrentWindowIndex();
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {

        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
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
