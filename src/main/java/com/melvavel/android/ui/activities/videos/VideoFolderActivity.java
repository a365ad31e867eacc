/*
 * Shows the device's video folders in a list, grouped by MediaStore bucket, with an optional
 * recently played entry and a filter row on top. A CursorLoader with id 1001 queries the video
 * buckets. onLoadFinished turns its rows into VideoAlbumInfo items, appends hidden folders found
 * through .nomedia marker files, and rebuilds the shared videoAlbumInfoList that the adapter
 * reads. Row taps arrive as event-bus posts, handled only between onStart and onStop. They open a
 * folder's video list, play the recent video, share a file or confirm removing the recent entry.
 * The loader starts in onResume once permissions are held, restarts on pull-to-refresh, and is
 * destroyed in onPause and onStop.
 */
package com.melvavel.android.ui.activities.videos;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.melvavel.android.App;
import com.melvavel.android.AppEventBus;
import com.melvavel.android.R;
import com.melvavel.android.ShareEvent;
import com.melvavel.android.ui.activities.base.RemoteConfigPref;
import com.melvavel.android.ui.activities.intro.AppIntroActivity;
import com.melvavel.android.ui.bottombar.BaseActivity;
import com.melvavel.android.util.PreferenceUtil;
import com.melvavel.android.util.Util;
import com.melvavel.android.util.ViewUtil;
import com.google.android.gms.ads.AdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.raltebex.appthemehelper.ThemeStore;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoFolderActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Request code passed to startActivityForResult when the intro screen is opened.
     */
    public static final int APP_INTRO_REQUEST = 100;
    /**
     * Title fragment that filterFiles matches to find the marker files of hidden folders.
     */
    private static final String FILE_TYPE_NO_MEDIA = ".nomedia";
    private static final String TAG = "VideoFolder";
    @BindView(R.id.rv_video_folder)
    RecyclerView rvVideoFolder;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private Unbinder bind;
    /**
     * Mixed list of the recent entry, the filter row and folders, told apart by getType(); it is
     * changed in place (clear, add, remove) rather than replaced.
     */
    ArrayList<VideoAlbumInfo> videoAlbumInfoList = new ArrayList<>();
    private VideoFolderListAdapter videoFolderListAdapter;
    boolean isFromDeeep;
    /**
     * Set to true when the intro screen is launched on first run.
     */
    private boolean blockRequestPermissions;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    /**
     * Returns true and schedules the intro only when it has not been shown. The shown flag is
     * saved before launching, so the intro appears once even if the user leaves it early. The 50
     * ms post runs startActivityForResult after the current onCreate pass has finished.
     */
    private boolean checkShowIntro() {
        if (!PreferenceUtil.getInstance(this).introShown()) {
            PreferenceUtil.getInstance(this).setIntroShown();
            blockRequestPermissions = true;
            new Handler().postDelayed(() -> startActivityForResult(new Intent(VideoFolderActivity.this, AppIntroActivity.class), APP_INTRO_REQUEST), 50);
            return true;
        }
        return false;
    }

    /**
     * Builds entries for hidden folders. It queries the external Files table for non-media rows
     * (media_type 0) whose title contains ".nomedia", takes each match's parent directory, and
     * asks FileSpecUtils.isDirHaveVideo about that folder. A folder becomes a VideoAlbumInfo only
     * when the result has a non-zero size and isDir set. The item is flagged hidden, uses the
     * marker file's _ID as bucket id and uses the result's size as its video count.
     */
    private ArrayList<VideoAlbumInfo> filterFiles(Context context) {
        ArrayList<VideoAlbumInfo> itemList = new ArrayList<>();
        // selects the .nomedia files that mark hidden folders
        final String selectionNoMedia = "media_type=0" + " AND " + MediaStore.Files.FileColumns.TITLE + " LIKE ?";
        // LIKE pattern that matches any title containing the marker, "%.nomedia%".
        final String[] selectionArgsNoMedia = {"%" + FILE_TYPE_NO_MEDIA + "%"};
        Uri uri = MediaStore.Files.getContentUri("external"); // this is a common content uri for both images and videos
        String[] projection = {MediaStore.Files.FileColumns._ID // this is unique id value for each file
                , MediaStore.Files.FileColumns.DATA// file path
        };

        ContentResolver cr = context.getContentResolver();

        Cursor cursor = cr.query(uri, // the content uri of the resource
                projection, //required data for each element to be included in the list
                selectionNoMedia, //which type of files you want to include in the list
                selectionArgsNoMedia, //passing the type
                null);
        // With no matching rows the cursor is closed early and an empty list is returned.
        if (cursor.getCount() == 0) {
            cursor.close();
            return itemList;
        }

        while (cursor.moveToNext()) {
            // Images.Media._ID and DATA name the same "_id" and "_data" columns that the Files
            // projection above requests.
            int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            String dataFilePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            // Rows without a stored path are skipped.
            if (dataFilePath == null) {
                continue;
            }
            String parentDir = FileUtils.getFileParent(dataFilePath);

            NoMedia noMedia = FileSpecUtils.isDirHaveVideo(parentDir);
            if (noMedia.size == 0 || noMedia == null || !noMedia.isDir) {
                continue;
            } else {
                Log.d(TAG, "dirHaveImages: " + noMedia.isDir + " Size" + noMedia.size);
            }

            VideoAlbumInfo videoAlbumInfo = new VideoAlbumInfo();
            videoAlbumInfo.setBucketId(cursor.getLong(idColumn));
            videoAlbumInfo.setBucketDisplayName(noMedia.directoryName);
            videoAlbumInfo.setDirectoryParent(noMedia.directoryPath);
            videoAlbumInfo.setHiddenDirectoryPath(parentDir);
            videoAlbumInfo.setVideoCount(noMedia.size);
            // The hidden flag travels on as the "isHiddenFolder" extra when this folder is opened.
            videoAlbumInfo.setHiddenFolder(true);
            itemList.add(videoAlbumInfo);
        }
        cursor.close();
        return itemList;
    }

    /**
     * Opens VideoListActivity for one folder with the album, a false "from_all_videos" flag and
     * the hidden flag, then slides the new screen in from the right. Because the album goes
     * through putExtra, VideoAlbumInfo must be serializable or parcelable.
     */
    private void navigateToVideoListScreen(VideoAlbumInfo videoAlbumInfo) {
        isFromDeeep = false;
        Intent intent = new Intent(this, VideoListActivity.class);
        intent.putExtra("intent_data_key", videoAlbumInfo);
        intent.putExtra("from_all_videos", false);
        intent.putExtra("isHiddenFolder", videoAlbumInfo.isHiddenFolder);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Clears the shared list in place before each rebuild in onLoadFinished.
     */
    private void resetOldList() {
        if (videoAlbumInfoList != null && !videoAlbumInfoList.isEmpty()) {
            videoAlbumInfoList.clear();
        }
    }

    /**
     * Appends the filter row; onLoadFinished adds it only when at least one folder was found, and
     * after the recent entry.
     */
    private void setFilterDuplicate() {
        videoAlbumInfoList.add(new FilterDuplicate());
    }

    /**
     * Appends the saved recent video, if there is one; called right after resetOldList, this puts
     * it at index 0.
     */
    private void setRecentView() {
        VideoRecentTemplate videoRecentTemplate = PreferenceUtil.getInstance(VideoFolderActivity.this).getRecentVideo();
        if (videoRecentTemplate != null) {
            videoAlbumInfoList.add(videoRecentTemplate);
        }
    }

    /**
     * Appends the folders, installs a fresh LinearLayoutManager on each call, and switches between
     * the empty text and the list. When the list is still empty (no recent entry and no folders),
     * the refresh layout is hidden and disabled, so a reload then comes only from onResume or a
     * permission change. The notify is posted to the handler so it runs after the current callback
     * returns.
     */
    private void setUp(ArrayList<VideoAlbumInfo> list) {
        videoAlbumInfoList.addAll(list);

        LinearLayoutManager allVideosLayoutManager = new LinearLayoutManager(this);
        rvVideoFolder.setLayoutManager(allVideosLayoutManager);

        if (videoAlbumInfoList.isEmpty()) {
            tvEmpty.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
            swipeRefreshLayout.setEnabled(false);
        } else {
            swipeRefreshLayout.setEnabled(true);
            tvEmpty.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            new Handler().post(() -> videoFolderListAdapter.notifyDataSetChanged());
        }
    }

    /**
     * Asks for confirmation before removing the recently viewed entry. On OK it drops index 0,
     * which onLoadFinished reserves for the recent entry, and clears the saved recent video. It
     * also clears isRecentAvailable on every row, so no folder keeps the "videos" header. Cancel
     * only dismisses the dialog.
     */
    private void shouldDelete(VideoFileOffset event) {
        MaterialDialog.Builder dialog = new MaterialDialog.Builder(this)
                .title("Alert !")
                .content("This video will be removed only from recently viewed section but will remain available in your videos folder.")
                .positiveText("OK").positiveColor(ThemeStore.primaryColor(this))
                .negativeText("CANCEL").negativeColor(ThemeStore.primaryColor(this))
                .onPositive((shownDialog, which) -> {
                    videoAlbumInfoList.remove(0);
                    PreferenceUtil.getInstance(VideoFolderActivity.this).saveRecentVideo(null);
                    for (VideoAlbumInfo albumInfo :
                            videoAlbumInfoList) {
                        albumInfo.isRecentAvailable = false;
                    }
                    videoFolderListAdapter.notifyDataSetChanged();
                })
                .onNegative((shownDialog, which) -> shownDialog.dismiss());
        // Black content text only for the theme named "Light", matched case-insensitively; other
        // themes keep the builder's default content color before Util.setDialogTheme runs.
        if (PreferenceUtil.getInstance(VideoFolderActivity.this).getTheme().equalsIgnoreCase("Light"))
            dialog.contentColor(Color.BLACK);
        Util.setDialogTheme(dialog, VideoFolderActivity.this);
        MaterialDialog materialDialog = dialog.build();
        materialDialog.setCancelable(true);
        materialDialog.show();
    }

    /**
     * Copies the recent video's name, durations, progress, sizes, dates and URI into a new
     * VideoTemplate so it can go through the same player path as folder videos. Fields not copied
     * keep VideoTemplate's defaults.
     */
    private VideoTemplate translateToVideoTemplate(VideoRecentTemplate videoRecentTemplate) {

        VideoTemplate videoTemplate = new VideoTemplate();

        videoTemplate.videoName = videoRecentTemplate.videoName;
        videoTemplate.durationLong = videoRecentTemplate.durationLong;
        videoTemplate.duration = videoRecentTemplate.duration;
        videoTemplate.currentProgressRecentVideo = videoRecentTemplate.currentProgressRecentVideo;
        videoTemplate.sizeBytes = videoRecentTemplate.sizeBytes;
        videoTemplate.size = videoRecentTemplate.size;
        videoTemplate.viewOnlyDate = videoRecentTemplate.viewOnlyDate;
        videoTemplate.modifiedDate = videoRecentTemplate.modifiedDate;
        videoTemplate.videoUri = videoRecentTemplate.videoUri;

        return videoTemplate;
    }

    /**
     * Main-thread bus handler for delete requests from rows; it only opens the confirmation
     * dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteFile(VideoFileOffset event) {
        shouldDelete(event);
    }

    @Override
    protected
    @Nullable
    String[] getPermissionsToRequest() {
        // External-storage read and write permissions; loading waits until they are held (see
        // onResume and onHasPermissionsChanged).
        return new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    }

    /**
     * Scans the running services for one whose class name equals the given class's fully qualified
     * name. It returns true on the first match and false if none matches.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_video_folder;
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.nav_video_folder_tab;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bind = ButterKnife.bind(this);
        // The cast requires rv_video_folder to be a FastScrollRecyclerView in the layout; a plain
        // RecyclerView would throw ClassCastException here.
        ViewUtil.setUpFastScrollRecyclerViewColor(this, (FastScrollRecyclerView) rvVideoFolder, ThemeStore.accentColor(this));
        setNavigationbarColorAuto();

        isFromDeeep = getIntent().getBooleanExtra("is_from_deep", false);

        swipeRefreshLayout.setOnRefreshListener(this);
        // The adapter keeps a reference to videoAlbumInfoList, so later adds and clears show up after
        // a notify call.
        videoFolderListAdapter = new VideoFolderListAdapter(videoAlbumInfoList);
        rvVideoFolder.setAdapter(videoFolderListAdapter);

        setUpToolBar();
        super.openAndCloseDrawer();
        setUpNavigationView();
        VideoFolderActivity.this.setTitle(getString(R.string.videos_folder_tab));
        // On first run this also sets blockRequestPermissions and opens the intro shortly after.
        checkShowIntro();
        // The app's start from the launcher: count the launch, prompt for a rating when the gate
        // allows it, and fetch the remote config.
        if (savedInstanceState == null && Intent.ACTION_MAIN.equals(getIntent().getAction())) {
            App.getInstance().factory().appRatingManager().incrementAppLaunch();
            App.getInstance().factory().appRatingManager().showRatingDialog(this);
            RemoteConfigPref.getInstance().fetchRemoteConfig(this);
        }

        // Home-page ad flag from preferences; Util.showAdd receives it along with the R.id.adView
        // container.
        boolean showAds = PreferenceUtil.getInstance(this).getHomePageAd();
        AdView mAdView = new AdView(this);
        Util.showAdd(mAdView, findViewById(R.id.adView), showAds);
        navigationView.setCheckedItem(R.id.nav_videos);
        saveLastTab("video");
        setStatusbarColorAuto();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the folder query: one row per video bucket with its id, its display name and a
     * "_count" of its videos, newest DATE_TAKEN first.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String[] projection = {MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, "count(" + MediaStore.Video.Media.BUCKET_ID + ") as _count"};
        Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // The provider places the selection inside parentheses in its WHERE clause, so this text
        // yields "WHERE (1=1 ) group by (bucket_id)". Each result row is therefore one bucket, and
        // count() gives its number of videos.
        String selection = "1=1 ) group by (" + MediaStore.Video.Media.BUCKET_ID;
        String sortOrder = MediaStore.Video.Media.DATE_TAKEN + " DESC";
        return new CursorLoader(this, contentUri, projection, selection, null, sortOrder);
    }

    @Override
    protected void onHasPermissionsChanged(boolean hasPermissions) {
        super.onHasPermissionsChanged(hasPermissions);

        // Loading starts as soon as permissions are granted, through the same delayed path as
        // pull-to-refresh.
        if (hasPermissions) onRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Loader 1001 is dropped whenever the screen leaves the foreground, so onResume's
        // initLoader creates a fresh one and the folders are queried again on every return.
        getSupportLoaderManager().destroyLoader(1001);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecentTupleClick(VideoRecentTemplate template) {
        // Recent templates of any other type are ignored.
        if (template.type == VideoAlbumInfo.VIDEO_RECENT) {

            VideoTemplate videoTemplate = translateToVideoTemplate(template);
            ArrayList<VideoTemplate> videoTemplateList = new ArrayList<>();
            videoTemplateList.add(videoTemplate);

            VideoAlbumInfo videoAlbumInfo = new VideoAlbumInfo();
            videoAlbumInfo.setBucketDisplayName("Recent Videos");
            videoAlbumInfo.setVideoCount(1);

            if (isMyServiceRunning(PlayerService.class) && PlayerService.getPlayerService() != null) {
                PlayerService.getPlayerService().setCurrVideoIndex(0, videoTemplateList, videoTemplate);
                return;
            }
            VideoListActivity.navigateToVideoPlayer(this, 0, videoTemplateList, videoAlbumInfo);
            VideoListActivity.bottomToTop(this);
        }
    }

    @Override
    public void onRefresh() {
        Log.d("VIDEO FOLDER", "onRefresh: ");
        new Handler().postDelayed(() -> {
            swipeRefreshLayout.setRefreshing(false);
            getSupportLoaderManager().restartLoader(1001, null, VideoFolderActivity.this);
        }, 600);
    }

    @Override
    protected void onResume() {
        super.onResume();
        invalidateOptionsMenu();
        // Without storage permission nothing loads here; onHasPermissionsChanged starts the load
        // once it is granted.
        if (hadPermissions) {
            getSupportLoaderManager().initLoader(1001, null, VideoFolderActivity.this);
        }
    }

    @Override
    protected void onStart() {
        // Registered before super.onStart and unregistered in onStop, so row events reach this
        // screen only while it is started.
        AppEventBus.getInstance().getEventBus().register(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        AppEventBus.getInstance().getEventBus().unregister(this);
        getSupportLoaderManager().destroyLoader(1001);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTupleClick(VideoAlbumInfo event) {
        // Only plain folder rows open a folder; other row types are ignored here.
        if (event.getType() == VideoAlbumInfo.VIDEO_ALBUM_INFO) {
            navigateToVideoListScreen(event);
        }
    }

    @Override
    public void setUpNavigationView() {
        super.setUpNavigationView();
        isFromDeeep = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareVideoFile(ShareEvent event) {
        // Local paths go through Util.shareFile. Anything starting with "http" is shared as plain
        // text, with the URL in EXTRA_TEXT and "Video url" as the subject.
        if (!event.filePath.startsWith("http") && !event.filePath.startsWith("https")) {
            Util.shareFile(event, VideoFolderActivity.this);
        } else {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Video url");
            intent.putExtra(Intent.EXTRA_TEXT, event.filePath);
            startActivity(Intent.createChooser(intent, "ShareEvent video File"));
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor allVideoData) {

        ArrayList<VideoAlbumInfo> videoBucketList = new ArrayList<>();
        VideoRecentTemplate videoRecentTemplate = PreferenceUtil.getInstance(this).getRecentVideo();
        try {
            int idxBucketId = allVideoData.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);
            int idxBucketName = allVideoData.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
            int idxCounter = allVideoData.getColumnIndex("_count");

            while (allVideoData.moveToNext()) {
                VideoAlbumInfo bucketInfo = new VideoAlbumInfo();
                bucketInfo.setBucketId(allVideoData.getLong(idxBucketId));
                bucketInfo.setBucketDisplayName(allVideoData.getString(idxBucketName));
                bucketInfo.setVideoCount(allVideoData.getInt(idxCounter));
                // Only the first folder is flagged when a recent video is saved, so that row shows
                // the "videos" header under the recent entry. For example, with a recent video and
                // buckets A, B and C, only A is true. Without a recent video, every row is false.
                if (videoRecentTemplate == null) {
                    bucketInfo.isRecentAvailable = false;
                } else if (videoBucketList.isEmpty()) {
                    bucketInfo.isRecentAvailable = true;
                }
                videoBucketList.add(bucketInfo);
            }

            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // The preference defaults to true, so hidden folders are scanned unless the user turns
            // this off.
            boolean showHiddenFolder = sharedPref.getBoolean("show_hidden_folder", true);
            if (showHiddenFolder) {
                ArrayList<VideoAlbumInfo> hiddenFolderList = filterFiles(VideoFolderActivity.this);
                if (hiddenFolderList != null && !hiddenFolderList.isEmpty()) {
                    videoBucketList.addAll(hiddenFolderList);
                }
            }
            // Order matters: the recent entry, when present, is added first and so sits at index
            // 0. The filter row comes next when there are folders, then the folders. shouldDelete
            // relies on that index 0.
            resetOldList();
            this.setRecentView();
            if (!videoBucketList.isEmpty()) this.setFilterDuplicate();
            this.setUp(videoBucketList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Nothing to release: the rows were copied into VideoAlbumInfo objects, and no cursor is kept.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
