/*
 * Plays a YouTube video in an overlay window whose video id comes with each start command.
 * onCreate picks the overlay window type. onStartCommand then records the running instance,
 * removes any window it showed before, and calls showPlayerWindow. That method inflates the
 * layout, sets up the player controls, adds the window and attaches the tap, drag and button
 * listeners. The player loads the video once it is ready. The close and full-screen buttons
 * release the player and stop the service, and onDestroy then removes the window. The window
 * manager, the running instance and the application context are kept in static fields.
 */
package com.melvavel.android.ui.activities.youtube.videodetails;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.Point;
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

import com.melvavel.android.R;
import com.melvavel.android.ui.activities.videos.VideoTemplate;
import com.melvavel.android.ui.activities.youtube.trending.YouTubePlayerActivity;
import com.melvavel.android.util.ViewUtil;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener;

import java.util.List;

/**
 * Shows a YouTube video in a floating window drawn over other apps. The user drags the window by
 * touch, closes it with iv_close, and opens the video full screen with iv_full_screen.
 */
public class YoutubeMiniPlayerService extends Service implements View.OnClickListener {
    /**
     * This is the intent extra key for the video id; the full-screen button later passes that id
     * to YouTubePlayerActivity under the activity's own key.
     */
    public static final String YOUTUBE_VIDEO_ID = "YOUTUBE_VIDEO_ID";
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    static WindowManager.LayoutParams servHeadParams, servCloseParams, playerViewParams, servCloseBackParams;
    /**
     * It is assigned on each showPlayerWindow call and used to add, move and remove the overlay
     * window.
     */
    static WindowManager windowManager;
    /**
     * It points to the running service from its first start command until onDestroy, and
     * getPlayerService exposes it.
     */
    static YoutubeMiniPlayerService playerService;
    /**
     * The application context is captured in onCreate and used by destroyServiceOnFinish to build
     * the stop intent.
     */
    static Context mContext;
    int yOnAppear = 0;
    /**
     * LAYOUT_FLAG holds the window type chosen in onCreate; InitParams reads it, so onCreate must
     * have run before the first window is built.
     */
    int closeImageLayoutSize, LAYOUT_FLAG;
    /**
     * The one-shot layout listener in showPlayerWindow fills these once the player view is first
     * measured.
     */
    int playerWidth, playerHeight, defaultPlayerWidth;
    AppCompatImageView ivClose;
    AppCompatImageView ivFullScreen;
    int xOnAppear;
    int xAtHiding, yAtHiding;
    /**
     * The display size in pixels is measured in showPlayerWindow and bounds where a drag can place
     * the window.
     */
    int scrnWidth, scrnHeight;
    WindowManager.LayoutParams params, param_player, param_close, param_close_back, parWebView;
    /**
     * This play state drives the fl_controller toggle; it becomes true when the video is loaded,
     * and each handled tap then flips it.
     */
    private boolean isPlaying;
    /**
     * This is the root of the overlay window now added to the window manager, or null before the
     * first start command.
     */
    private View playerViewRoot;
    /**
     * The player stays null until initialization succeeds, and the tap toggle ignores taps until
     * then.
     */
    private YouTubePlayer youTubePlayer;
    YouTubePlayerView youTubePlayerView;
    /**
     * This is the id of the most recently started video; the full-screen button passes it on.
     */
    private String videoId;

    /**
     * Builds the overlay window params. The window is not focusable, so key input stays with
     * whatever is underneath, has no layout limits, so it may extend past the screen edges, and
     * watches outside touches. Its WRAP_CONTENT size is then replaced with values from ViewUtil
     * for 300 and 225.
     */
    private void InitParams() {
        param_player = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        param_player.width = (int) ViewUtil.convertIntDpToPixel(300f, getResources());
        param_player.height = (int) ViewUtil.convertIntDpToPixel(225f, getResources());

        param_player.x = 0;
        // The window starts at the left offset 0, and its vertical offset is half of scrnHeight as
        // it stands when this runs.
        param_player.y = scrnHeight / 2;
        param_player.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR;

    }

    /**
     * Builds and shows one overlay window for the video named in the intent. The order is: read
     * the id, build the params, measure the display, inflate and configure the player, start
     * player initialization, add the window, then attach the listeners. It expects onCreate to
     * have set LAYOUT_FLAG.
     */
    private void showPlayerWindow(Intent intent) {
        // A missing extra leaves both values null; the ready callback loads the local copy.
        String youtubeVideoId = videoId = intent.getStringExtra(YOUTUBE_VIDEO_ID);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        InitParams();

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        // getSize reports the area available to the app, so the drag bounds use that area rather
        // than the raw panel size.
        display.getSize(size);
        scrnWidth = size.x;
        scrnHeight = size.y;

        // Inflate the floating view layout we created
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent because its root becomes its own window; addView
        // supplies its layout params.
        playerViewRoot = inflater.inflate(R.layout.popup_youtube_video_view, null, false);

        youTubePlayerView = playerViewRoot.findViewById(R.id.player);
        youTubePlayerView.getPlayerUIController().showSeekBar(false);
        youTubePlayerView.getPlayerUIController().showFullscreenButton(false);
        youTubePlayerView.getPlayerUIController().showDuration(false);
        youTubePlayerView.getPlayerUIController().showPlayPauseButton(true);
        youTubePlayerView.getPlayerUIController().showYouTubeButton(false);


        // add listener to our player
        youTubePlayerView.initialize(new YouTubePlayerInitListener() {
            @Override
            public void onInitSuccess(final YouTubePlayer youTubePlayer) {
                // The player is stored so the fl_controller tap handler can reach it; until then
                // that handler ignores taps.
                YoutubeMiniPlayerService.this.youTubePlayer = youTubePlayer;
                youTubePlayer.addListener(new AbstractYouTubePlayerListener() {
                    @Override
                    public void onReady() {
                        // loadVideo starts playback at second 0, which is why isPlaying becomes
                        // true here.
                        youTubePlayer.loadVideo(youtubeVideoId, 0f);
                        isPlaying = true;
                    }
                });
            }
        }, true);

        playerViewRoot.findViewById(R.id.fl_controller).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that arrive before initialization finishes do nothing and leave isPlaying
                // unchanged.
                if (youTubePlayer != null) {
                    if (isPlaying) {
                        youTubePlayer.pause();
                    } else {
                        youTubePlayer.play();
                    }
                    // isPlaying is set when the video starts and then follows taps, so the first
                    // tap calls pause().
                    isPlaying = !isPlaying;
                }
            }
        });
        //Add the view to the window
        windowManager.addView(playerViewRoot, param_player);

        // This runs after the next layout pass to record the player's measured size. It removes
        // itself first, so it fires only once.
        youTubePlayerView.getViewTreeObserver().addOnGlobalLayoutListener(new
                                                                                  ViewTreeObserver.OnGlobalLayoutListener() {
                                                                                      @Override
                                                                                      public void onGlobalLayout() {
                                                                                          youTubePlayerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                                                                          playerWidth = youTubePlayerView.getMeasuredWidth();
                                                                                          defaultPlayerWidth = playerWidth;
                                                                                          playerHeight = youTubePlayerView.getMeasuredHeight();
                                                                                          Log.d("Player W and H ", playerWidth + " " + playerHeight);
                                                                                      }
                                                                                  });
        ivClose = playerViewRoot.findViewById(R.id.iv_close);
        ivFullScreen = playerViewRoot.findViewById(R.id.iv_full_screen);
        // Both buttons go to onClick below, which tells them apart by view id.
        ivClose.setOnClickListener(this::onClick);
        ivFullScreen.setOnClickListener(this::onClick);
        //Drag and move floating view using user's touch action.
        playerViewRoot.findViewById(R.id.player).setOnTouchListener(new View.OnTouchListener() {
            // These hold the window position and the raw finger position at ACTION_DOWN; each move
            // places the window at that start position plus the finger's travel since then.
            private int initialX;
            private int initialY;
            private float initialTouchX;
            private float initialTouchY;
            private float finalTouchX, finalTouchY;

            // A gesture counts as a tap when the finger moved less than 5 pixels on both axes, so
            // a move of 3 by 4 is a tap and a move of 5 by 0 is not.
            private boolean isClicked(float sx, float ex, float sy, float ey) {
                float x = Math.abs(sx - ex);
                float y = Math.abs(sy - ey);
                if (x >= 5 || y >= 5) {
                    return false;
                } else {
                    return true;
                }
            }

            boolean[] needToShow = {true};

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    // The window's current params are fetched on every event, so a drag starts
                    // from where the window is now.
                    WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) playerViewRoot.getLayoutParams();
                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_DOWN) {
                        initialX = layoutParams.x;
                        initialY = layoutParams.y;
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        needToShow[0] = true;

                        // Consuming ACTION_DOWN is what makes the following MOVE and UP events
                        // reach this listener.
                        return true;

                    } else if (action == MotionEvent.ACTION_UP) {

                        finalTouchX = event.getRawX();
                        finalTouchY = event.getRawY();
                        needToShow[0] = false;

                        // Returning true on ACTION_UP means the view's own click handling never
                        // sees the gesture.
                        return true;
                    } else if (action == MotionEvent.ACTION_MOVE) {

                        // For example, a window at x 100 touched at raw x 500, with the finger now
                        // at 560, gets a proposed x of 160.
                        int x = initialX + (int) (event.getRawX() - initialTouchX);
                        int y = initialY + (int) (event.getRawY() - initialTouchY);
                        Log.d("PLAYER SERVICE", "onTouch: " + y + " " + x);
                        // x is kept between width + 160 - scrnWidth and scrnWidth - 160 - width;
                        // with scrnWidth 1080 and width 600 that range is -320 to 320.
                        if (x < 0) {
                            if (x <= (layoutParams.width + 160 - scrnWidth)) {
                                layoutParams.x = layoutParams.width + 160 - scrnWidth;
                            } else {
                                layoutParams.x = x;
                            }
                        } else {
                            if (x > (scrnWidth - 160 - layoutParams.width)) {
                                layoutParams.x = scrnWidth - 160 - layoutParams.width;
                            } else {
                                layoutParams.x = x;
                            }
                        }
                        // y is kept between -height and scrnHeight - 2 * height; with height 450
                        // and scrnHeight 1920 that range is -450 to 1020.
                        if ((layoutParams.height + y) < 0) {
                            layoutParams.y = -layoutParams.height;
                        } else {
                            if ((layoutParams.height + y) > scrnHeight - layoutParams.height) {
                                layoutParams.y = scrnHeight - 2 * layoutParams.height;
                            } else {
                                layoutParams.y = y;
                            }
                        }
                        windowManager.updateViewLayout(playerViewRoot, layoutParams);
                        return true;
                    }
                } catch (Exception e) {
                    // A failure is logged and falls through to return false, so the event counts
                    // as unhandled.
                    e.printStackTrace();
                }

                // Other actions, such as ACTION_CANCEL, also end here and are reported as not
                // handled.
                return false;
            }
        });
    }


    /**
     * Null until the service has handled a start command, and again once it is destroyed.
     */
    public static YoutubeMiniPlayerService getPlayerService() {
        return playerService;
    }

    /**
     * Stops the service both through stopSelf and through stopService with the application context
     * saved in onCreate, so it must only be called after onCreate has run.
     */
    public void destroyServiceOnFinish() {
        Log.i("Trying To Destroy ", "...");
        this.stopSelf();
        stopService(new Intent(mContext, YoutubeMiniPlayerService.class));
    }

    /**
     * Returning null means clients cannot bind, so the service is driven only by start commands.
     */
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The full-screen button opens YouTubePlayerActivity with the current videoId.
     * FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service, not an
     * activity. Both buttons then release the player and stop the service.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_full_screen) startActivity(new Intent(this, YouTubePlayerActivity.class)
                .putExtra(YouTubePlayerActivity.VIDEO_FILE_NAME, videoId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        if (view.getId() == R.id.iv_close || view.getId() == R.id.iv_full_screen) {
            if (youTubePlayerView != null) {

                youTubePlayerView.release();
            }
            destroyServiceOnFinish();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onCreate() {
        // The application context is captured before anything else, so destroyServiceOnFinish can
        // build its intent later.
        mContext = getApplicationContext();
        super.onCreate();

        // From Android O, overlay windows must use TYPE_APPLICATION_OVERLAY; TYPE_PHONE is used on
        // older releases.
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
        // Clearing the static instance makes getPlayerService return null once the service is
        // gone.
        playerService = null;
        if (playerViewRoot != null) {
            // A window added through the window manager stays on screen until it is removed, so it
            // is removed here whenever one was shown.
            windowManager.removeView(playerViewRoot);
            destroyServiceOnFinish();
        }
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

        // Every start command inflates and adds a new overlay window, so the one shown before is
        // released and removed first. playerViewRoot then points to the newest one.
        playerService = this;
        if (playerViewRoot != null) {
            // youTubePlayerView is set together with playerViewRoot in showPlayerWindow, so it is
            // non-null whenever this branch runs.
            youTubePlayerView.release();
            windowManager.removeView(playerViewRoot);
        }

        showPlayerWindow(intent);

        // With START_NOT_STICKY, a killed process does not bring the service back until someone
        // starts it again explicitly.
        return START_NOT_STICKY;
    }

    private void playVideo(List<VideoTemplate> results) {
    }
}
