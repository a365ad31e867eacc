/*
 * Plays a list of videos with ExoPlayer in full screen, with overlay controls for locking,
 * rotation, fit or zoom, speed, subtitles, network streams, screenshots, background audio and a
 * floating window. onCreate builds the list either from the app's stored JSON video list or, when
 * launched with a data URI, from that single URI. It then creates the player, and playVideo joins
 * one media source per entry so that player window i is list entry i. videoFileOffset is the
 * shared cursor into both. playNext, playPre, browse taps and DefaultPlayListener.onTracksChanged
 * move it, and onBackPressed saves the current item's position so a later launch resumes there.
 * setVideoPlayerDependencies must run before playVideo, and the player must exist before
 * PlayerControlImpl and the gesture listener are built from it.
 */
package com.melvavel.android.ui.activities.videos;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.melvavel.android.App;
import com.melvavel.android.AppEventBus;
import com.melvavel.android.R;
import com.melvavel.android.ga.GAUtils;
import com.melvavel.android.service.MusicService;
import com.melvavel.android.ui.activities.videos.gesture.PlayerControl;
import com.melvavel.android.ui.activities.videos.gesture.PlayerControlImpl;
import com.melvavel.android.ui.activities.videos.gesture.PlayerGestureListener;
import com.melvavel.android.util.PreferenceUtil;
import com.melvavel.android.util.ViewUtil;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.LoadControl;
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
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltebex.appthemehelper.ThemeStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Besides being the activity, it is the callback for control clicks, controller visibility, browse
 * list taps, speed changes, the loop checkbox, the local and online subtitle dialogs, and caption
 * loading, so most UI events arrive through the methods below.
 */
public class VideoPlayActivity extends AppCompatActivity implements View.OnClickListener, PlayerControlView.VisibilityListener, VideoBrowseView.VideoClickListener,
        SpeedImpl.SpeedCallBackListener, CompoundButton.OnCheckedChangeListener, SubtiteDialogFragment.SubtitleClickListener, CaptionsView.CaptionsViewLoadListener {
    private static final String TAG = "MainActivity";
    /**
     * Shared by every instance of the activity. It is handed to the app's data source factory only
     * when buildDataSourceFactory is asked to use it, and both calls in buildMediaSource pass
     * false.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    /**
     * Stored in subtitleState while an online subtitle is loading, so onCaptionLoadSuccess knows
     * to dismiss the online fragment and report the download.
     */
    private static final int ONLINE = 101;
    /**
     * Values for CURRENT_DIALOG_STATE that say what the shared text dialog is collecting.
     * FROM_NETWORK means a stream URL, and FROM_SUBTITLE means a video title for a subtitle
     * search.
     */
    private static final int FROM_NETWORK = 1001;
    private static final int FROM_SUBTITLE = 1002;
    public static final String IS_FROM_DEEP_LINKING = "is_from_deep";
    /**
     * Static, so one value is shared by all instances. The OK button plays a network stream only
     * when it equals FROM_NETWORK, and any other value, including the initial 0, is treated as a
     * subtitle search.
     */
    public static int CURRENT_DIALOG_STATE = 0;
    public boolean isProgress;
    /**
     * Set by onSpeedProgress. While it is true, onVisibilityChange leaves the speed panel open
     * when the controller hides.
     */
    public boolean isSpeedInProgress;
    /**
     * Created in onCreate after the player and player view exist. It carries the volume and
     * brightness bars, mute and the seek steps that the gesture listener and buttons drive.
     */
    PlayerControl playerControl;
    /**
     * Built once in onCreate, then released and set to null in onDestroy. minimize and onDismiss
     * check for null for that reason.
     */
    SimpleExoPlayer player;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.ed_network_stream)
    EditText edNetworkSource;
    @BindView(R.id.exo_rew_new)
    ImageButton exoRewindNew;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.pip_orientation)
    ViewGroup pipOrientaionView;
    @BindView(R.id.iv_crop_strech)
    ImageButton ivCrop;
    @BindView(R.id.subtile_view)
    CaptionsView subTitleView;
    @BindView(R.id.linear_close)
    ViewGroup close;
    @BindView(R.id.menu_video_play)
    View settingsView;
    @BindView(R.id.tv_network)
    TextView tvNetwork;
    @BindView(R.id.tv_subtitle)
    TextView tvSubtitle;
    @BindView(R.id.tv_subtitle_online)
    View subTitleOnline;
    @BindView(R.id.iv_close)
    AppCompatImageView ivClose;
    @BindView(R.id.rl_speed)
    RelativeLayout rlSpeed;
    @BindView(R.id.iv_volume)
    ImageButton ivVolume;
    @BindView(R.id.iv_background_play)
    ImageButton ibBackgroundPlay;
    @BindView(R.id.iv_browse)
    ImageButton ivBrowse;
    @BindView(R.id.iv_settings)
    ImageButton ivSettings;
    @BindView(R.id.player)
    PlayerView playerView;
    @BindView(R.id.cb_loop_one)
    AppCompatCheckBox cbLoopOne;
    @BindView(R.id.tv_speed)
    TextView tvSpeed;
    @BindView(R.id.exo_next)
    ImageButton exoNext;
    @BindView(R.id.exo_prev)
    ImageButton exoPre;
    @BindView(R.id.exo_ffwd_new)
    ImageButton exoForwardNew;
    @BindView(R.id.tv_dialog_title)
    TextView tvDialogTitle;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.rl_network)
    View networkStreamView;
    @BindView(R.id.iv_lock_visible)
    ImageButton ivLock;
    @BindView(R.id.iv_orientation)
    ImageButton ivOrientation;
    @BindView(R.id.tv_percent)
    TextView tvPer;
    @BindView(R.id.iv_pip)
    ImageButton ivPip;
    @BindView(R.id.iv_screen_shot)
    ImageButton ivScreenShot;
    @BindView(R.id.iv_animate)
    ImageView ivAnimate;
    /**
     * True while rotation is pinned to the stored orientation, and false while it follows the
     * sensor. It starts false, so the first tap on the rotation button locks and the second
     * unlocks.
     */
    private boolean lockUnlockOrientationVisible = false;
    private DataSource.Factory mediaDataSourceFactory;
    private Unbinder unbinder;
    private ArrayList<VideoTemplate> videoList;
    private MediaSource mediaSource;
    /**
     * Found with findViewById rather than bound by ButterKnife. It shares its click handling with
     * ivLock, and both toggle the screen lock.
     */
    private ImageButton lockUnlock;
    private VideoAlbumInfo videoAlbumInfo;
    /**
     * Index of the current video in videoList, which is also the player's window index because
     * playVideo builds sources in list order. Starts from the "key_current" extra, defaulting to
     * 0.
     */
    private int videoFileOffset;
    private AudioManager audioManager;
    /**
     * True while the screen is unlocked, meaning the controller is enabled and gestures work.
     * toggleLockUnlock receives the current value and inverts it.
     */
    private boolean lockUnlockVisible = true;
    private boolean isBackgroundPlayEnabled;
    /**
     * Usually an ActivityInfo SCREEN_ORIENTATION value used when pinning rotation. In onCreate it
     * briefly holds the Configuration orientation instead. A portrait value of 1 passes through
     * unchanged and matches SCREEN_ORIENTATION_PORTRAIT, and a landscape value is converted
     * through the app's util.
     */
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR;
    private SubtiteDialogFragment subtiteDialogFragment;
    private PlayerGestureListener playerGestureListener;
    /**
     * True while the video is fitted inside the view, and false while it is zoomed to fill it.
     */
    private boolean isFit = true;
    /**
     * Null until the browse button is first tapped, and replaced with a new instance on each tap.
     * Callers check for null before using it.
     */
    private VideoBrowseView videoBrowseView;
    private SubtitleOnlineFragment subtitleOnlineFragment;
    /**
     * -1 after a local subtitle file is chosen, ONLINE while an online subtitle loads.
     */
    private int subtitleState = -1;
    /**
     * True when the activity was opened with a data URI. Back then skips saving progress, clears
     * the recent video and opens the folder screen instead.
     */
    private boolean isFromDeepLinking;

    /**
     * Used only for DASH and SmoothStreaming manifests. Passing false hands a null meter to the
     * app's factory, and true would pass the shared BANDWIDTH_METER.
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        DefaultBandwidthMeter bandwidthMeter = useBandwidthMeter ? BANDWIDTH_METER : null;
        return ((App) getApplication()).buildDataSourceFactory(bandwidthMeter);
    }

    /**
     * If the background audio service is running, this clears every notification this app has
     * shown and stops that service, so its audio does not continue under the video. It runs first
     * in onCreate and in minimize.
     */
    private void cancelNotification() {
        if (isMyServiceRunning(AudioPlayerService.class)) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.cancelAll();
            stopService(new Intent(this, AudioPlayerService.class));
        }
    }

    /**
     * The view is the crop button itself, so its icon is swapped in place. Each call flips between
     * zoom, which fills the view and crops, and fit, which shows the whole frame, and updates
     * isFit to match.
     */
    private void fitAndStretchVideo(View view) {
        ImageButton imageButton = (ImageButton) view;
        if (isFit) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
            imageButton.setImageResource(R.drawable.ic_crop_free);
            isFit = false;
        } else {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            imageButton.setImageResource(R.drawable.ic_crop);
            isFit = true;
        }
    }

    /**
     * Sticky immersive mode hides both system bars and lets a swipe show them briefly. Below
     * Lollipop nothing is changed, and onCreate compensates for that with the close bar's top
     * margin.
     */
    private void hideStatusAndNavigation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Reads the system auto-rotate setting, where 0 means rotation is off. If the setting cannot
     * be found the result is false, as if rotation were allowed.
     */
    private boolean isDeviceOrientationLocked() {
        try {
            if (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 0) {
                return true;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * One panel serves both the network URL and the subtitle title prompts. The local tvTitle here
     * is the dialog's title view, not the toolbar title field.
     */
    private void openDialog(String title, String hint) {
        EditText text = networkStreamView.findViewById(R.id.ed_network_stream);
        TextView tvTitle = networkStreamView.findViewById(R.id.tv_dialog_title);
        // The title is parsed as HTML and given LinkMovementMethod, so links inside the subtitle
        // prompt string can be tapped.
        tvTitle.setText(Html.fromHtml(title));
        tvTitle.setMovementMethod(LinkMovementMethod.getInstance());
        text.setCursorVisible(true);
        text.requestFocus();
        text.setHint(hint);
        networkStreamView.setVisibility(View.VISIBLE);
        // Playback pauses while the prompt is open. Cancel resumes it, except for launches from
        // the network stream option.
        player.setPlayWhenReady(false);
    }

    /**
     * The file name is the video name (of a stream, the last part of its URL), "_", the time as
     * HH:mm:ss, then ".JPG". For example, "clip_14:05:09.JPG". Two shots in the same second share
     * a name. The JPEG is saved at quality 85, then added to the system media store so galleries
     * list it.
     */
    private void picTaken(Bitmap bitmap, File pictureFile) throws IOException {
        long currentTime = System.currentTimeMillis();
        SimpleDateFormat ft = new SimpleDateFormat("HH:mm:ss");
        String time = ft.format(new Date(currentTime));
        // Wrapping the name in a File and taking getName() keeps only the text after the last
        // slash, so a URL-based name cannot create subfolders.
        File shotFile = new File(pictureFile.getAbsolutePath(), new File(videoList.get(videoFileOffset).videoName + "_" + time + ".JPG").getName());
        try (FileOutputStream fos = new FileOutputStream(shotFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
            fos.flush();
        }
        MediaStore.Images.Media.insertImage(getContentResolver(), shotFile.getAbsolutePath(), shotFile.getName(), shotFile.getName());
        showToast("Screenshot successfully saved in " + shotFile.getPath());
        // After saving, the captured frame is shown over the video as a short preview animation.
        showFadeIn(bitmap);
    }

    /**
     * Logs the analytics event and updates the flag and button tint on every call. Only when
     * enabling does it pass the current window index, position in milliseconds and album info to
     * AudioPlayerService, then finish, so the service can continue from that point. Disabling
     * changes only the flag and tint.
     */
    private void playBackground(boolean state) {
        App.getInstance().factory().getFirebaseAnalytics().sendEvent(GAUtils.VIDEO_SCREEN, "Background Play");
        setBackgroundPlayButtonColor(state);
        if (state) {
            Intent intent = new Intent(this, AudioPlayerService.class);
            intent.putExtra("intent_data_key", player.getCurrentWindowIndex());
            intent.putExtra("recent_progress", player.getCurrentPosition());
            intent.putExtra("intent_video_album", videoAlbumInfo);
            startService(intent);
            finish();
        }
    }

    /**
     * Advances only when the offset lies between 0 and size minus 2. With 3 videos, an offset of 1
     * moves to 2, and an offset of 2 shows the last-item toast. The title and browse selection are
     * refreshed by onTracksChanged when the new item starts, not here.
     */
    private void playNext() {
        if (videoList != null && !videoList.isEmpty()) {
            if (videoFileOffset >= 0 && videoFileOffset < videoList.size() - 1) {
                videoFileOffset++;
                player.seekTo(videoFileOffset, 0);
            } else {
                Toast.makeText(this, "This song is last in your playlist", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Steps back only when the offset lies between 1 and size minus 1. At offset 0 it seeks the
     * current item to position 0, so "previous" on the first video restarts it.
     */
    private void playPre() {
        if (videoList != null && !videoList.isEmpty()) {
            if (videoFileOffset > 0 && videoFileOffset <= videoList.size() - 1) {
                videoFileOffset--;
                player.seekTo(videoFileOffset, 0);
            } else {
                player.seekTo(0);
            }
        }
    }

    /**
     * The stream type is inferred from each URI string, for example ".m3u8" as HLS and a plain
     * ".mp4" as other, then buildMediaSource creates the matching source. After prepare, playback
     * starts at videoFileOffset and that entry's saved progress. A null list, a null source or an
     * out-of-range offset only sends an analytics event.
     */
    private void playVideo(List<VideoTemplate> videoTemplates) {
        if (videoTemplates != null) {
            MediaSource[] mediaSources = new MediaSource[videoTemplates.size()];

            for (int i = 0; i < videoTemplates.size(); i++) {
                mediaSources[i] = buildMediaSource(Util.inferContentType(videoTemplates.get(i).videoUri), Uri.parse(videoList.get(i).videoUri));
            }
            // A single entry is played directly, and several are concatenated so window indexes
            // equal list indexes. new never yields null, so the null check below can only catch a
            // single entry whose type buildMediaSource rejected.
            mediaSource = mediaSources.length == 1 ? mediaSources[0] : new ConcatenatingMediaSource(mediaSources);
            if (mediaSource != null) {
                player.prepare(mediaSource);
                if ((videoFileOffset > -1) && (videoFileOffset < videoList.size())) {
                    // currentProgressRecentVideo is the position in milliseconds that
                    // onBackPressed stored, so a video left at 90 s resumes at 90000.
                    player.seekTo(videoFileOffset, videoList.get(videoFileOffset).currentProgressRecentVideo);
                } else {
                    App.getInstance().factory().getFirebaseAnalytics().sendEvent(GAUtils.VIDEO_SCREEN, "videoFileOffset is not in range");
                }
            } else {
                App.getInstance().factory().getFirebaseAnalytics().sendEvent(GAUtils.VIDEO_SCREEN, "media source is null");
            }
        } else {
            App.getInstance().factory().getFirebaseAnalytics().sendEvent(GAUtils.VIDEO_SCREEN, "Video list is null");
        }
    }

    private void playVideoFromNetwork() {
        VideoTemplate template = new VideoTemplate();
        if (!edNetworkSource.getText().toString().trim().isEmpty()) {
            template.videoUri = edNetworkSource.getText().toString().trim();
            if (videoList != null && !videoList.isEmpty()) {
                videoList.clear();
            } else if (videoList == null) {
                videoList = new ArrayList<>();
            }
            networkStreamView.setVisibility(View.GONE);
            template.videoName = edNetworkSource.getText().toString().trim();
            videoList.add(template);
            saveJsonDataIntoFile(new Gson().toJson(videoList));
            playVideo(videoList);
            edNetworkSource.getText().clear();
            player.setPlayWhenReady(true);
        } else {
            Toast.makeText(this, "please enter the video url", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lays out the bottom controls for the given ActivityInfo orientation. Landscape shows the
     * extra forward and rewind buttons with weight sum 7, and other values hide them with weight
     * sum 5. Only when the device reports a navigation bar are backgrounds, paddings and margins
     * also changed. Landscape adds right-hand spacing of 10 to 50 dp and portrait clears it,
     * leaving a 50 dp bottom margin under the control row.
     */
    private void playerControllerChange(int orientation) {
        LinearLayout linear = playerView.findViewById(R.id.linear_player_action_control);
        if (!hasNavBar(getResources())) {
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                linear.setWeightSum(7);
                exoForwardNew.setVisibility(View.VISIBLE);
                exoRewindNew.setVisibility(View.VISIBLE);
            } else {
                linear.setWeightSum(5);
                exoForwardNew.setVisibility(View.GONE);
                exoRewindNew.setVisibility(View.GONE);
            }
        } else {
            LinearLayout linearPlayerControl = playerView.findViewById(R.id.linear_player_control);
            LinearLayout linearDuration = playerView.findViewById(R.id.linear_duration);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linear.getLayoutParams();
            RelativeLayout.LayoutParams settingsParams = (RelativeLayout.LayoutParams) settingsView.getLayoutParams();
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                linearPlayerControl.setBackground(ContextCompat.getDrawable(this, R.drawable.player_controller_bkg_landscape));
                params.setMargins(0, 0, 0, ViewUtil.convertIntDpToPixel(5, getResources()));
                linear.setLayoutParams(params);
                linear.setPadding(ViewUtil.convertIntDpToPixel(10, this.getResources()), 0, ViewUtil.convertIntDpToPixel(20, getResources()), 0);
                linearDuration.setPadding(ViewUtil.convertIntDpToPixel(10, this.getResources()), 0, ViewUtil.convertIntDpToPixel(40, getResources()), 0);
                close.setPadding(0, 0, ViewUtil.convertIntDpToPixel(40, getResources()), 0);
                settingsParams.setMargins(0, 0, ViewUtil.convertIntDpToPixel(50, getResources()), 0);
                settingsView.setLayoutParams(settingsParams);
                linear.setWeightSum(7);
                exoForwardNew.setVisibility(View.VISIBLE);
                exoRewindNew.setVisibility(View.VISIBLE);
                if (videoBrowseView != null) {
                    // The browse list's close button gets the same 50 dp right-hand offset in
                    // landscape, and it is reset to 0 in portrait.
                    videoBrowseView.setCloseBtnPadding(ViewUtil.convertDpToPixel(50, getResources()));
                }
            } else {
                if (videoBrowseView != null) {
                    videoBrowseView.setCloseBtnPadding(0f);
                }
                linear.setWeightSum(5);
                linear.setPadding(0, 0, 0, 0);
                linearDuration.setPadding(0, 0, 0, 0);
                close.setPadding(0, 0, 0, 0);
                params.setMargins(0, 0, 0, ViewUtil.convertIntDpToPixel(50, getResources()));
                settingsParams.setMargins(0, 0, 0, 0);
                settingsView.setLayoutParams(settingsParams);
                linear.setLayoutParams(params);
                exoForwardNew.setVisibility(View.GONE);
                exoRewindNew.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called before most control actions so a tap on a control also resumes a paused video.
     */
    private void resumePlayer() {
        if (!player.getPlayWhenReady()) {
            player.setPlayWhenReady(true);
        }
    }

    /**
     * Looks up the framework's boolean resource by name. An id of 0 means the resource does not
     * exist, which is treated as no navigation bar.
     */
    public boolean hasNavBar(Resources resources) {
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    /**
     * Overwrites the app-private file on each call, so the file holds only the latest list. Write
     * errors are printed and otherwise ignored.
     */
    private void saveJsonDataIntoFile(String jsonData) {
        try (FileOutputStream outputStream = openFileOutput("videolistdata.json", Context.MODE_PRIVATE)) {
            outputStream.write(jsonData.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a toast on every call, including the call from onCreate when the launch extra enables
     * background play. Enabled uses the theme accent tint, and disabled uses white.
     */
    private void setBackgroundPlayButtonColor(boolean isEnabled) {
        this.isBackgroundPlayEnabled = isEnabled;
        if (isBackgroundPlayEnabled) {
            showToast("Background play is enabled");
            ibBackgroundPlay.setColorFilter(ThemeStore.accentColor(VideoPlayActivity.this), PorterDuff.Mode.SRC_IN);
        } else {
            showToast("Background play is disabled");
            ibBackgroundPlay.setColorFilter(Color.WHITE);
        }
    }

    /**
     * With a browse view open, that view updates its own highlight. Without one, only the
     * template's isSelected flag is set, and flags set on other entries are not cleared here.
     */
    private void setBrowseItemSelection(int position) {
        if (videoBrowseView != null) {
            videoBrowseView.resetSelectedView(position);
        } else {
            videoList.get(position).isSelected = true;
        }
    }

    /**
     * Connects the caption view to the player and makes it visible. onAttachedToWindow is called
     * directly to start it. If the local subtitle dialog was ever created, it is dismissed and
     * playback resumes, since the dialog paused the player when it opened.
     */
    private void setCaptionView() {
        subTitleView.setPlayer(player);
        subTitleView.setVisibility(View.VISIBLE);
        subTitleView.onAttachedToWindow();
        if (subtiteDialogFragment != null) {
            subtiteDialogFragment.dismiss();
            player.setPlayWhenReady(true);
        }
    }

    /**
     * The first state entry uses a negated attribute, so it matches unchecked, giving white
     * unchecked and the accent colour checked. Below Lollipop the tint is not applied.
     */
    private void setCheckedUnCheckedColor(CompoundButton buttonCheck) {
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked}
        };

        int[] colors = new int[]{
                Color.WHITE, // unchecked
                ThemeStore.accentColor(VideoPlayActivity.this) // checked

        };

        ColorStateList colorStateList = new ColorStateList(states, colors);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            buttonCheck.setButtonTintList(colorStateList);
        }
    }


    /**
     * Volume progress is the current stream volume divided by its maximum, scaled to the bar's
     * max. Volume 5 of 15 on a bar of 600 gives 200. Brightness comes from preferences and is
     * raised to at least 0.5, so 0.3 becomes 0.5 and, with a limit of 600, progress 300. Any
     * exception falls back to brightness 0.5 and a half-full bar.
     */
    private void setInitialGestureValues(int verticalMoveLimit) {

        if (playerControl.getAudioReactor() != null) {
            float progress = (float) playerControl.getAudioReactor().getVolume() / (float) playerControl.getAudioReactor().getMaxVolume();
            playerControl.getVolumeProgressBar().setProgress((int) (playerControl.getVolumeProgressBar().getMax() * progress));
        }
        try {
            float brightness = PreferenceUtil.getInstance(getApplicationContext()).getLastBrightness();
            if (brightness < 0.5) {
                brightness = 0.5f;
            }
            playerControl.setWindowBrightness(brightness);
            playerControl.getBrightnessProgressBar().setProgress((int) (brightness * verticalMoveLimit));
        } catch (Exception e) {
            e.printStackTrace();
            playerControl.setWindowBrightness(0.5f);
            playerControl.getBrightnessProgressBar().setProgress(playerControl.getBrightnessProgressBar().getMax() / 2);
        }
    }

    /**
     * Keeps subtitles clear of the controller. They sit 140 dp above the bottom while the
     * controller is visible and 50 dp when it hides. The existing layout params object is edited
     * in place.
     */
    private void setLayoutMargin(int visibility) {
        if (visibility == View.VISIBLE) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) subTitleView.getLayoutParams();
            params.setMargins(0, 0, 0, ViewUtil.convertIntDpToPixel(140, getResources()));
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) subTitleView.getLayoutParams();
            params.setMargins(0, 0, 0, ViewUtil.convertIntDpToPixel(50, getResources()));
        }
    }

    public void setStatusbarColorAuto() {
    }

    /**
     * Shows the name of the entry at videoFileOffset. An index outside the list throws inside the
     * try and is only printed, leaving the old title.
     */
    private void setToolBarTitle() {
        try {
            if (videoList != null && !videoList.isEmpty()) {
                VideoTemplate template = videoList.get(videoFileOffset);
                if (template != null) {
                    tvTitle.setText(template.videoName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before playVideo, because buildMediaSource reads mediaDataSourceFactory for every
     * source type. "beats" is the user agent string passed to the factory.
     */
    private void setVideoPlayerDependencies() {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        mediaDataSourceFactory = new DefaultDataSourceFactory(this, "beats", bandwidthMeter);
    }


    /**
     * Shows the captured frame in ivAnimate with a fade-in. When the fade ends, animateTopToBottom
     * slides it away.
     */
    private void showFadeIn(Bitmap bitmap) {
        Animation fadeIn = AnimationUtils.loadAnimation(VideoPlayActivity.this, android.R.anim.fade_in);
        ivAnimate.startAnimation(fadeIn);
        ivAnimate.setImageBitmap(bitmap);
        ivAnimate.setVisibility(View.VISIBLE);
        fadeIn.setDuration(1500);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animateTopToBottom();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * The layout flags keep the content laid out behind the system bars while they are visible, so
     * showing them does not resize the video. Both bars get the overlay colour.
     */
    private void showStatusAndNavigationBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int color = ContextCompat.getColor(getApplicationContext(), R.color.video_overlay_color);
            getWindow().setStatusBarColor(color);
            getWindow().setNavigationBarColor(color);
        }
    }

    private void showToast(String message) {
        Toast.makeText(VideoPlayActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * OK stops the player and closes the activity. Touching outside does not dismiss it, but the
     * dialog is cancelable, so back closes only the dialog and leaves the activity open. Failure
     * to build or show it is printed.
     */
    private void showErrorDialog(String message) {
        try {
            MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                    .title("Alert !")
                    .content(message)
                    .canceledOnTouchOutside(false)
                    .positiveText("OK")
                    .positiveColor(ThemeStore.primaryColor(VideoPlayActivity.this))
                    .onPositive((dialog, which) -> {
                        dialog.dismiss();
                        player.stop();
                        finish();
                    }).build();
            materialDialog.setCancelable(true);
            materialDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs 10 ms later on the main thread. It needs the player view's surface to be a TextureView,
     * because only that gives a bitmap. Any other surface type throws a ClassCastException, which
     * is caught and printed along with save errors. Shots go to a "Screenshot" folder at the root
     * of external storage, created if absent.
     */
    private void takeScreenShot() {
        new Handler().postDelayed(() -> {
            try {
                Bitmap bitmap = ((TextureView) playerView.getVideoSurfaceView()).getBitmap();
                File pictureFile = new File(Environment.getExternalStorageDirectory(), "Screenshot");
                if (!pictureFile.exists()) {
                    pictureFile.mkdirs();
                }
                picTaken(bitmap, pictureFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 10);
    }

    /**
     * Receives the current lockUnlockVisible value and stores its inverse. Locking disables the
     * controller, removes the gesture listener, hides the close bar and shows the lock icon.
     * Unlocking restores all of these. The lock button icon is reset to the unlock image each
     * time.
     */
    private void toggleLockUnlock(boolean isVisible) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            lockUnlock.setImageDrawable(ContextCompat.getDrawable(VideoPlayActivity.this, R.drawable.ic_unlock));
        } else {
            lockUnlock.setImageDrawable(getResources().getDrawable(R.drawable.ic_unlock));
        }
        lockUnlockVisible = !isVisible;
        playerView.setUseController(lockUnlockVisible);
        if (lockUnlockVisible) {
            playerView.showController();
            playerView.setOnTouchListener(playerGestureListener);
        } else {
            playerView.setOnTouchListener(null);
            playerView.hideController();
        }
        // Unlocking also writes FULL_SENSOR into the shared orientation field. Locking keeps the
        // last value that onConfigurationChanged stored, which pins the screen to how it is
        // currently held.
        orientation = lockUnlockVisible ? ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR : orientation;
        setRequestedOrientation(orientation);
        close.setVisibility(lockUnlockVisible ? View.VISIBLE : View.GONE);
        ivLock.setVisibility(lockUnlockVisible ? View.GONE : View.VISIBLE);
        ivLock.setColorFilter(ThemeStore.accentColor(VideoPlayActivity.this), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Receives the current flag and stores its inverse. When the flag was true, rotation is
     * released to the full sensor with a white icon. When it was false, rotation is pinned to the
     * stored orientation with an accent-coloured lock icon.
     */
    private void toggleOrientationLockUnlock(boolean isVisible) {
        final int currentOrientation = (isVisible) ? ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR : orientation;
        ivOrientation.setImageDrawable(getResources().getDrawable(isVisible ? R.drawable.ic_screen_rotation : R.drawable.ic_screen_lock_rotation));
        ivOrientation.setColorFilter(isVisible ? Color.WHITE : ThemeStore.accentColor(VideoPlayActivity.this), PorterDuff.Mode.SRC_IN);
        setRequestedOrientation(currentOrientation);
        lockUnlockOrientationVisible = !isVisible;
    }

    /**
     * isShown also requires every ancestor to be visible, so a panel inside a hidden parent counts
     * as hidden and is set to visible.
     */
    private void toggleSettingsVisibilty() {
        if (settingsView.isShown()) {
            settingsView.setVisibility(View.GONE);
        } else {
            settingsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Always returns RESULT_OK with an empty intent. The push-down exit animation is skipped for
     * network stream launches and when no album info was passed.
     */
    @Override
    public void finish() {
        Intent data = new Intent();
        setResult(RESULT_OK, data);
        super.finish();
        if (videoAlbumInfo != null && !videoAlbumInfo.isFromNetworkStreamOption) {
            overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
        }
    }

    /**
     * Compares class names against the running services that ActivityManager reports, and returns
     * true on the first match.
     */
    public boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Turns off background play first so the onBackPressed call below does not also start the
     * audio service. Before Android M, or once overlay permission is granted, it starts
     * PlayerService with the current index and album. Otherwise it opens GetPermission with the
     * same extras. If a panel is open, onBackPressed only closes that panel and the activity
     * stays.
     */
    void minimize() {
        if (player == null) return;
        cancelNotification();
        isBackgroundPlayEnabled = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(VideoPlayActivity.this)) {
            onBackPressed();
            Intent intent = new Intent(VideoPlayActivity.this, PlayerService.class);
            intent.putExtra("key_current", videoFileOffset);
            intent.putExtra("intent_video_album", videoAlbumInfo);
            startService(intent);
        } else {
            onBackPressed();
            Intent i = new Intent(VideoPlayActivity.this, GetPermission.class);
            i.putExtra("key_current", videoFileOffset);
            i.putExtra("intent_video_album", videoAlbumInfo);
            startActivity(i);
        }
    }

    /**
     * Each open overlay consumes one back press, in order: browse list, speed panel, settings
     * menu, then the URL or title dialog. Only after these does the activity save state and close.
     * Deep-link launches open the folder screen, and background play hands off to the audio
     * service and finishes.
     */
    @Override
    public void onBackPressed() {
        if (videoBrowseView != null && videoBrowseView.getVideoBrowse() != null && videoBrowseView.getVideoBrowse().isShown()) {
            videoBrowseView.close();
            return;
        }
        if (rlSpeed.isShown()) {
            rlSpeed.setVisibility(View.GONE);
            return;
        }
        if (findViewById(R.id.menu_video_play).isShown()) {
            findViewById(R.id.menu_video_play).setVisibility(View.GONE);
            return;
        }
        if (networkStreamView.isShown()) {
            networkStreamView.setVisibility(View.GONE);
            return;
        }

        if (videoList != null && !videoList.isEmpty() && !isFromDeepLinking) {
            // Uses the player's own window index, so the saved entry is the one actually playing.
            // Duration and position are in milliseconds, and the whole list is saved so each entry
            // keeps its progress.
            VideoTemplate recentVideo = videoList.get(player.getCurrentWindowIndex());
            recentVideo.durationLong = player.getDuration();
            recentVideo.currentProgressRecentVideo = player.getCurrentPosition();
            PreferenceUtil.getInstance(this).saveRecentVideo(recentVideo);
            String strJson = new Gson().toJson(videoList);
            com.melvavel.android.util.Util.saveVideoDataInFile(App.getInstance().getApplicationContext(), strJson);
        }
        if (isFromDeepLinking) {
            PreferenceUtil.getInstance(this).saveRecentVideo(null);
            Intent intent = new Intent(this, VideoFolderActivity.class);
            intent.putExtra(IS_FROM_DEEP_LINKING, isFromDeepLinking);
            startActivity(intent);
        }
        if (isBackgroundPlayEnabled) {
            playBackground(isBackgroundPlayEnabled);
        }
        super.onBackPressed();
    }

    /**
     * All view work is posted with runOnUiThread, so the method is correct whichever thread
     * reports the failure. UnknownHostException is reported as a connection problem, and every
     * other error gets a generic retry message.
     */
    @Override
    public void onCaptionLoadFailed(Throwable error, @Nullable String subtitleLabel, int language) {
        runOnUiThread(() -> {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            if (subtitleOnlineFragment != null) {
                subtitleOnlineFragment.dismiss();
            }
            if (error instanceof UnknownHostException) {
                showToast("\"Internet is not working please check your connection settings\"");
            } else {
                showToast("Something went wrong please try again after sometime");
            }
        });
    }

    /**
     * Hides the spinner. For an online load it also dismisses the search fragment and tells the
     * user where the file went. Both local and online loads end in setCaptionView, so a local file
     * reaches it twice, once here and once in onSubtitleProcess.
     */
    @Override
    public void onCaptionLoadSuccess(@Nullable String subtitleLabel, int language) {
        runOnUiThread(() -> {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            if (subtitleState == ONLINE) {
                subtitleOnlineFragment.dismiss();
                showToast("Subtitle file is available in download folder");
            }
            setCaptionView();
        });
    }


    /**
     * Only the loop checkbox changes the repeat mode, between repeating one item and no repeat.
     * The tint is reapplied for any button that reports a change.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.cb_loop_one) {
            player.setRepeatMode(isChecked ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
        }
        setCheckedUnCheckedColor(buttonView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_orientation:
                // The current flag is passed in and inverted inside, so repeated taps alternate
                // between locked and free rotation.
                toggleOrientationLockUnlock(lockUnlockOrientationVisible);
                break;
            case R.id.iv_lock_visible:
            // The lock button inside the controller and the floating lock icon share one handler,
            // so either one toggles the same state.
            case R.id.iv_lock_unlock:
                toggleLockUnlock(lockUnlockVisible);
                break;
            case R.id.iv_settings:
                // Opening settings closes the speed, URL and browse panels, so only one overlay is
                // visible at a time.
                resumePlayer();
                settingsView.setVisibility(View.VISIBLE);
                rlSpeed.setVisibility(View.GONE);
                networkStreamView.setVisibility(View.GONE);
                findViewById(R.id.video_browse_layout).setVisibility(View.GONE);
                break;
            case R.id.iv_pip:
                minimize();
                break;
            case R.id.menu_video_play:
                // Taps on the panel backgrounds ask the parent to stop intercepting the current
                // touch stream, so gestures inside a panel are not taken over by its parent.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case R.id.rl_network:
                v.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case R.id.rl_speed:
                v.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case R.id.iv_crop_strech:
                resumePlayer();
                fitAndStretchVideo(v);
                networkStreamView.setVisibility(View.GONE);
                rlSpeed.setVisibility(View.GONE);
                break;
            case R.id.iv_background_play:
                // Inverts the current flag. Enabling immediately hands playback to the audio
                // service and closes this screen.
                playBackground(!isBackgroundPlayEnabled);
                break;
            case R.id.iv_volume:
                resumePlayer();
                playerControl.toggleMuteUnmute();
                break;
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.exo_next:
                resumePlayer();
                playNext();
                break;
            case R.id.exo_ffwd_new:
                // The new forward and rewind buttons seek through playerControl, and the step text
                // it shows is hidden straight away.
                playerControl.onFastForward();
                playerControl.hideForwardText();
                break;
            case R.id.exo_rew_new:
                playerControl.onFastRewind();
                playerControl.hideForwardText();
                break;
            case R.id.exo_prev:
                resumePlayer();
                playPre();
                break;
            case R.id.iv_screen_shot:
                takeScreenShot();
                break;
            case R.id.iv_browse:
                resumePlayer();
                // A new browse view is built on every tap from the current list, offset and album,
                // and the rotation and picture-in-picture controls are hidden while it is open.
                videoBrowseView = new VideoBrowseView(VideoPlayActivity.this, videoList, VideoPlayActivity.this, videoFileOffset, videoAlbumInfo);
                rlSpeed.setVisibility(View.GONE);
                settingsView.setVisibility(View.GONE);
                networkStreamView.setVisibility(View.GONE);
                videoBrowseView.init();
                pipOrientaionView.setVisibility(View.GONE);
                break;
            case R.id.tv_network:

                App.getInstance().factory().getFirebaseAnalytics().sendEvent(GAUtils.VIDEO_SCREEN, GAUtils.VIDEO_NETWORK);
                // The mode must be set before the dialog opens, because the OK handler reads it to
                // choose between playing a stream and searching subtitles.
                CURRENT_DIALOG_STATE = FROM_NETWORK;
                toggleSettingsVisibilty();
                openDialog("Please enter the video url.", "please enter the video url");
                break;
            case R.id.tv_subtitle:
                if (settingsView != null) {
                    settingsView.setVisibility(View.GONE);
                }
                App.getInstance().factory().getFirebaseAnalytics().sendEvent(GAUtils.VIDEO_SCREEN, "Subtitle From Storage");
                // Playback stays paused while a file is picked. setCaptionView resumes it after a
                // choice, and onDismiss resumes it if the dialog closes without one.
                player.setPlayWhenReady(false);
                subtiteDialogFragment = new SubtiteDialogFragment();
                subtiteDialogFragment.setOnSubtitleListener(this);
                subtiteDialogFragment.show(getSupportFragmentManager(), "fragment_subtitle_offline");
                break;
            case R.id.tv_subtitle_online:
                App.getInstance().factory().getFirebaseAnalytics().sendEvent(GAUtils.VIDEO_SCREEN, "Subtitle From Online");
                toggleSettingsVisibilty();
                CURRENT_DIALOG_STATE = FROM_SUBTITLE;
                openDialog(getResources().getString(R.string.subtitle_dialog_title), "please enter the video title");
                break;
            case R.id.tv_cancel:
                // A network stream launch has nothing else to play, so cancelling its URL prompt
                // closes the activity. Other launches just resume and hide the prompt.
                if (videoAlbumInfo != null && videoAlbumInfo.isFromNetworkStreamOption) {
                    finish();
                } else {
                    player.setPlayWhenReady(true);
                    networkStreamView.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_ok:
                if (CURRENT_DIALOG_STATE == FROM_NETWORK) {
                    App.getInstance().factory().getFirebaseAnalytics().sendEvent(GAUtils.VIDEO_SCREEN, GAUtils.VIDEO_NETWORK_PlAY);
                    playVideoFromNetwork();
                } else {
                    App.getInstance().factory().getFirebaseAnalytics().sendEvent(GAUtils.VIDEO_SCREEN, "Subtitle Download From Online");
                    subtitleOnlineFragment = new SubtitleOnlineFragment();
                    Bundle bundle = new Bundle();
                    // The trimmed title is passed to the online subtitle fragment under
                    // "intent_data_key". A blank title keeps the prompt open with a toast.
                    if (!edNetworkSource.getText().toString().trim().isEmpty()) {
                        bundle.putString("intent_data_key", edNetworkSource.getText().toString().trim());
                        networkStreamView.setVisibility(View.GONE);
                        edNetworkSource.getText().clear();
                        subtitleOnlineFragment.setArguments(bundle);
                        subtitleOnlineFragment.setOnSubtitleListener(this);
                        subtitleOnlineFragment.show(getSupportFragmentManager(), "fragment_subtitle_online");
                    } else {
                        Toast.makeText(this, "Please enter the video title", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.tv_speed:
                toggleSettingsVisibilty();
                // Settings is toggled shut, and a new SpeedImpl is bound to the speed panel with
                // this activity as its callback.
                new SpeedImpl(findViewById(R.id.rl_speed), this).init();
                break;
            default:
                break;
        }
    }

    /**
     * Records the new orientation for later pinning. With auto-rotate off, landscape stores
     * SENSOR_LANDSCAPE and portrait stores SENSOR_PORTRAIT. With it on, the fixed LANDSCAPE or
     * PORTRAIT constant is stored. The control layout is then rebuilt for that value.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                if (isDeviceOrientationLocked()) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                } else {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }
                playerControllerChange(orientation);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                if (isDeviceOrientationLocked()) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                } else {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
                playerControllerChange(orientation);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The background audio service is stopped before the activity is created, so its audio
        // does not overlap the video.
        cancelNotification();
        super.onCreate(savedInstanceState);
        hideStatusAndNavigation();
        setContentView(R.layout.activity_video_play);
        unbinder = ButterKnife.bind(this);
        setStatusbarColorAuto();
        // Without a data URI the list is read from the JSON stored by the app's util and the album
        // comes from the intent extra. With a URI, a one-entry list is built, saved to
        // videolistdata.json and marked as a deep link, and browsing is hidden.
        if (getIntent().getData() == null) {
            String jsonFile = com.melvavel.android.util.Util.getVideoFileList(App.getInstance().getApplicationContext());
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<VideoTemplate>>() {
            }.getType();
            videoList = gson.fromJson(jsonFile, type);
            this.videoAlbumInfo = getIntent().getParcelableExtra("intent_video_album");
            ivBrowse.setVisibility(View.VISIBLE);
        } else {
            Uri videoUri = getIntent().getData();
            VideoTemplate template = new VideoTemplate();
            template.videoUri = videoUri.toString();
            videoList = new ArrayList<>();
            videoList.add(template);
            saveJsonDataIntoFile(new Gson().toJson(videoList));
            isFromDeepLinking = true;
            ivBrowse.setVisibility(View.GONE);
        }
        // Holds a Configuration orientation value here, which is converted further down before
        // being used as an ActivityInfo value.
        orientation = getResources().getConfiguration().orientation;
        videoFileOffset = getIntent().getIntExtra("key_current", 0);
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this, DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        LoadControl loadControl = new DefaultLoadControl();
        // The null check means the player is built only when none exists yet. onDestroy sets it
        // back to null after release.
        if (player == null) {
            player = new SimpleExoPlayer.Builder(this, renderersFactory).setTrackSelector(trackSelector).setLoadControl(loadControl).build();
        }
        lockUnlock = findViewById(R.id.iv_lock_unlock);
        lockUnlock.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        close.setOnClickListener(this);
        ivPip.setOnClickListener(this);
        ivLock.setOnClickListener(this);
        exoForwardNew.setOnClickListener(this);
        exoRewindNew.setOnClickListener(this);
        ivOrientation.setOnClickListener(this);
        subTitleOnline.setOnClickListener(this);
        exoForwardNew.setOnClickListener(this);
        exoRewindNew.setOnClickListener(this);
        ivScreenShot.setOnClickListener(this);
        // The controller is enabled but starts hidden, and auto-hides after 4 seconds of
        // inactivity.
        playerView.setUseController(true);
        playerView.hideController();
        playerView.setControllerShowTimeoutMs(4000);
        DefaultTimeBar timeBar = findViewById(R.id.exo_progress);
        // While the scrubber is dragged the controller is kept shown. Any other touch action sets
        // the hide timeout to 5 seconds. Returning false lets the time bar still handle the touch
        // itself.
        timeBar.setOnTouchListener((v, event) -> {
            Log.d(TAG, "onTouch: " + event.getAction());
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                playerView.showController();
            } else {
                playerView.setControllerShowTimeoutMs(5000);
            }
            return false;
        });
        timeBar.setScrubberColor(ThemeStore.accentColor(VideoPlayActivity.this));
        timeBar.setPlayedColor(ThemeStore.accentColor(VideoPlayActivity.this));
        playerView.setOnClickListener(this);
        cbLoopOne.setOnCheckedChangeListener(this);
        exoPre.setOnClickListener(this);
        exoNext.setOnClickListener(this);
        playerView.requestFocus();
        networkStreamView.setOnClickListener(this);
        playerView.setRepeatToggleModes(Player.REPEAT_MODE_ONE);
        playerView.setPlayer(player);
        // The launch extra can start with background play already on, and the button is tinted to
        // match further down.
        isBackgroundPlayEnabled = getIntent().getBooleanExtra("background_play", false);
        tvSpeed.setOnClickListener(this);
        tvNetwork.setOnClickListener(this);
        tvSubtitle.setOnClickListener(this);
        playerView.setControllerVisibilityListener(this);
        // Creates the data source factory before playVideo builds any media source from it.
        setVideoPlayerDependencies();
        playVideo(videoList);
        ivCrop.setOnClickListener(this);
        ivBrowse.setOnClickListener(this);
        ivSettings.setOnClickListener(this);
        findViewById(R.id.menu_video_play).setOnClickListener(this);
        rlSpeed.setOnClickListener(this);
        ivVolume.setOnClickListener(this);
        ibBackgroundPlay.setOnClickListener(this);
        if (isBackgroundPlayEnabled) {
            setBackgroundPlayButtonColor(isBackgroundPlayEnabled);
        }
        ivVolume.setColorFilter(Color.WHITE);
        // The immersive flags are applied only on Lollipop and later, so below that the close
        // bar's top margin is removed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) close.getLayoutParams();
            params.topMargin = 0;
            close.setLayoutParams(params);
        }
        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        setToolBarTitle();
        player.addListener(new DefaultPlayListener());
        player.setPlayWhenReady(true);
        // Built after the player and player view are ready, because the gesture controller drives
        // both. The gesture listener must be created from it before being set as the touch
        // listener.
        playerControl = new PlayerControlImpl(this, findViewById(R.id.rl_root), findViewById(R.id.forward_backward_text)
                , player, playerView, ivVolume, timeBar);
        playerGestureListener = new PlayerGestureListener(this, playerControl);
        playerView.setOnTouchListener(playerGestureListener);
        // Layout passes that do not change the bounds are ignored. Otherwise the gesture range is
        // 75 percent of the shorter side, so a 1920 by 1080 view gives 810. Both progress bars are
        // rescaled to that range and reset from the current volume and stored brightness.
        playerView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (left == oldLeft && top == oldTop && right == oldRight && bottom == oldBottom) {
                return;
            }
            int verticalMoveLimit = (int) (Math.min(right - left, bottom - top) * 0.75f);
            playerControl.setMaxGestureLength(verticalMoveLimit);
            playerControl.getVolumeProgressBar().setMax(verticalMoveLimit);
            playerControl.getBrightnessProgressBar().setMax(verticalMoveLimit);
            setInitialGestureValues(verticalMoveLimit);
        });
        // Only landscape needs conversion through the app's util. A portrait value of 1 already
        // equals SCREEN_ORIENTATION_PORTRAIT.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            orientation = com.melvavel.android.util.Util.getOrientation(this);
        playerControllerChange(orientation);
        // Launches from the network stream option open the URL prompt at once and hide browsing,
        // as there is no local list to browse.
        if (videoAlbumInfo != null && videoAlbumInfo.isFromNetworkStreamOption) {
            CURRENT_DIALOG_STATE = FROM_NETWORK;
            ivBrowse.setVisibility(View.GONE);
            openDialog("Please enter the video url", "please enter the video url");
        }
        App.getInstance().factory().appRatingManager().incrementOnAppAction();
        App.getInstance().factory().getFirebaseAnalytics().sendScreenName(GAUtils.VIDEO_SCREEN);
        setCheckedUnCheckedColor(cbLoopOne);
        if (isMyServiceRunning(AudioPlayerService.class)) {
            Snackbar.make(findViewById(R.id.rl_root),
                    "Background play is enabled on screen",
                    Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * The player is released before the superclass runs and set to null, so later calls such as
     * minimize or onDismiss see that it is gone.
     */
    @Override
    protected void onDestroy() {
        player.release();
        player = null;
        super.onDestroy();
    }

    /**
     * Called when a subtitle dialog is dismissed, and resumes playback if the player still exists.
     */
    @Override
    public void onDismiss() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.v(TAG, "onPause()...");
    }

    /**
     * On every resume it sends the pause action to the music service so music stops while a video
     * plays. A failure to start that service is only printed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            Log.v(TAG, "onResume()...");
            /*pause song if playing*/
            Intent intent = new Intent(this, MusicService.class);
            intent.setAction("com.melvavel.android.pause");
            startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes tempo with a pitch of 1. The progress flag keeps the speed panel open in
     * onVisibilityChange while the slider is being dragged.
     */
    @Override
    public void onSpeedProgress(float speed, boolean isProgress) {
        try {
            isSpeedInProgress = isProgress;
            PlaybackParameters parameters = new PlaybackParameters(speed, 1);
            player.setPlaybackParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Registration lasts from start to stop, so browse taps sent over the event bus reach
     * onTupleClick only while the activity is visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.v(TAG, "onStart()...");
        AppEventBus.getInstance().getEventBus().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppEventBus.getInstance().getEventBus().unregister(this);
    }

    /**
     * Handles a local subtitle file. An extension of "vtt" in any case, for example "a.VTT", loads
     * as WebVTT, and any other, for example "movie.srt", loads as SubRip. No movie name is passed,
     * and the captions are shown right away.
     */
    @Override
    public void onSubtitleProcess(String path) {
        subtitleState = -1;
        subTitleView.setCaptionsViewLoadListener(this);
        if ("vtt".equalsIgnoreCase(SubtiteDialogFragment.getFileExtension(path))) {
            subTitleView.setCaptionsSource(Uri.parse(path), CaptionsView.CMime.WEBVTT, null);
        } else {
            subTitleView.setCaptionsSource(Uri.parse(path), CaptionsView.CMime.SUBRIP, null);
        }
        setCaptionView();
    }

    /**
     * Handles an online subtitle. It marks the state ONLINE, shows the spinner and passes the
     * movie name. Showing the captions waits for onCaptionLoadSuccess, and failures arrive in
     * onCaptionLoadFailed.
     */
    @Override
    public void onSubtitleProcessInCaseOnline(String path, String movieName) {
        subtitleState = ONLINE;
        subTitleView.setCaptionsViewLoadListener(this);
        progressBar.setVisibility(View.VISIBLE);
        if ("vtt".equalsIgnoreCase(SubtiteDialogFragment.getFileExtension(path))) {
            subTitleView.setCaptionsSource(Uri.parse(path), CaptionsView.CMime.WEBVTT, movieName);
        } else {
            subTitleView.setCaptionsSource(Uri.parse(path), CaptionsView.CMime.SUBRIP, movieName);
        }
    }

    /**
     * Delivered on the main thread from the event bus while the activity is started. The chosen
     * item plays from position 0, and the browse highlight and title follow it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTupleClick(VideoFileOffset videoFileOffset) {
        this.videoFileOffset = videoFileOffset.pos;
        player.seekTo(this.videoFileOffset, 0);
        videoBrowseView.resetSelectedView(this.videoFileOffset);
        setToolBarTitle();
    }

    /**
     * Runs each time the controller shows or hides, and the order of checks matters. Subtitles
     * move first. An open settings menu keeps the close bar while the controller hides, and closes
     * when the controller shows. The speed panel closes unless it is being dragged. An open browse
     * list keeps the close bar and stops here. Otherwise the system bars and top controls follow
     * the controller.
     */
    @Override
    public void onVisibilityChange(int visibility) {
        Log.d(TAG, "onVisibilityChange: " + visibility);
        setLayoutMargin(visibility);
        if (findViewById(R.id.menu_video_play).isShown()
                && visibility == View.GONE) {
            close.setVisibility(View.VISIBLE);
            pipOrientaionView.setVisibility(View.GONE);
            return;
        }

        if (findViewById(R.id.menu_video_play).isShown() && visibility == View.VISIBLE) {
            findViewById(R.id.menu_video_play).setVisibility(View.GONE);
        }

        if (rlSpeed.isShown() && !isSpeedInProgress) {
            rlSpeed.setVisibility(View.GONE);
        }

        if (videoBrowseView != null && videoBrowseView.getVideoBrowse() != null && videoBrowseView.getVideoBrowse().isShown()) {
            close.setVisibility(View.VISIBLE);
            return;
        }

        if (visibility == View.VISIBLE) {
            close.setVisibility(View.VISIBLE);
            pipOrientaionView.setVisibility(View.VISIBLE);
            lockUnlock.setVisibility(View.VISIBLE);
            showStatusAndNavigationBar();
        } else {
            hideStatusAndNavigation();
            pipOrientaionView.setVisibility(View.GONE);
            close.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVideoClick(int position) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The screen is kept on while this window has focus, and regaining focus hides the
            // controller.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            playerView.hideController();
        }
    }

    /**
     * Runs a 2-second push-down slide together with a 1.5-second fade on the preview image. The
     * view is then marked gone so it does not stay over the video.
     */
    private void animateTopToBottom() {
        Animation slide = AnimationUtils.loadAnimation(VideoPlayActivity.this, R.anim.push_down_out);
        Animation fade = AnimationUtils.loadAnimation(VideoPlayActivity.this, R.anim.mi_fade_out);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(slide);
        set.addAnimation(fade);
        ivAnimate.startAnimation(set);
        slide.setDuration(2000);
        fade.setDuration(1500);
        ivAnimate.setVisibility(View.GONE);
    }

    /**
     * Maps an ExoPlayer content type to a source. DASH and SmoothStreaming load chunks through
     * mediaDataSourceFactory and the manifest through buildDataSourceFactory(false). HLS and
     * progressive files use mediaDataSourceFactory directly. Any other type shows a toast and
     * returns null.
     */
    private MediaSource buildMediaSource(int type, Uri uri) {
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(
                        new DefaultDashChunkSource.Factory(mediaDataSourceFactory),
                        buildDataSourceFactory(false))
                        .createMediaSource(uri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(
                        new DefaultSsChunkSource.Factory(mediaDataSourceFactory),
                        buildDataSourceFactory(false))
                        .createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(mediaDataSourceFactory)
                        .createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(mediaDataSourceFactory).createMediaSource(uri);
            default:
                Toast.makeText(this, "Unsupported File", Toast.LENGTH_SHORT).show();
                return null;
        }
    }

    /**
     * Mostly logs player events. The two that act are error reporting and keeping the current
     * index, title and browse selection in step when playback moves to another item.
     */
    private class DefaultPlayListener implements Player.EventListener {
        @Override
        public void onLoadingChanged(boolean isLoading) {
            Log.v(TAG, "Listener-onLoadingChanged...isLoading:" + isLoading);
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            Log.v(TAG, "Listener-onPlaybackParametersChanged...");
        }

        /**
         * Logs and reports renderer, unexpected and source errors with the URI of the failing
         * item. Other types skip the logging, but every error still opens the dialog that stops
         * playback and closes the screen.
         */
        @Override
        public void onPlayerError(ExoPlaybackException error) {
            if (videoList != null) {
                Uri uri = Uri.parse(videoList.get(player.getCurrentWindowIndex()).videoUri);
                switch (error.type) {
                    case ExoPlaybackException.TYPE_RENDERER:
                        Log.e(TAG, "TYPE_RENDERER: " + error.getRendererException().getMessage());
                        App.getInstance().factory().getFirebaseAnalytics().sendEvent(GAUtils.VIDEO_SCREEN, error.getRendererException().getMessage() + " FILE Name " + uri);
                        break;
                    case ExoPlaybackException.TYPE_UNEXPECTED:
                        Log.e(TAG, "TYPE_UNEXPECTED: " + error.getUnexpectedException().getMessage());
                        App.getInstance().factory().getFirebaseAnalytics().sendEvent(GAUtils.VIDEO_SCREEN, error.getUnexpectedException().getMessage() + " FILE Name " + uri);
                        break;
                    case ExoPlaybackException.TYPE_SOURCE:
                        Log.e(TAG, "TYPE_SOURCE: " + error.getSourceException().getMessage());
                        App.getInstance().factory().getFirebaseAnalytics().sendEvent(GAUtils.VIDEO_SCREEN, error.getSourceException().getMessage() + " FILE Name " + uri);
                        break;
                }
                showErrorDialog("Some problem with media file please try another one");
            }
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            switch (playbackState) {
                case Player.STATE_BUFFERING:
                    Log.v(TAG, "Listener-STATE_BUFFERING..." + playbackState);
                    break;
                case Player.STATE_ENDED:
                    Log.v(TAG, "Listener-STATE_ENDED..." + playbackState);
                    break;
                case Player.STATE_READY:
                    Log.v(TAG, "Listener-STATE_READY..." + playbackState);
                    break;
                case Player.STATE_IDLE:
                    Log.v(TAG, "Listener-STATE_IDLE..." + playbackState);
                    break;
            }
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            Log.v(TAG, "Listener-onRepeatModeChanged...");
        }

        /**
         * Reached when the playing item's tracks change, for example when the concatenated source
         * moves on to the next video. The offset is read back from the player so it stays correct
         * even without a button press. Captions from the previous video are detached.
         */
        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            Log.v(TAG, "Listener-onTracksChanged..");
            videoFileOffset = player.getCurrentWindowIndex();
            setBrowseItemSelection(videoFileOffset);
            setToolBarTitle();
            if (subTitleView != null) {
                subTitleView.onDetachedFromWindow();
            }
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
        }

        @Override
        public void onSeekProcessed() {

        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        }

        @Override
        public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
        }
    }
}
