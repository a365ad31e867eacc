/*
 * Lists the device's videos and lets the user play, search, sort, rename, share and delete them.
 * Videos come either from a MediaStore cursor loader, for the whole library or for one bucket, or
 * from a background task that lists a hidden folder. onLoadFinished turns each cursor row into a
 * VideoTemplate and, in duplicate-filter mode, groups equal items. It then hands the list to
 * setUp, which builds the adapter and sorts it. Row taps, long presses, delete or rename requests
 * and share requests arrive as event-bus events while the activity is started. They work on shared
 * state: videoTemplateList, selectedItems, the duplicate maps and the deleteStatus flag.
 */
package com.melvavel.android.ui.activities.videos;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.melvavel.android.App;
import com.melvavel.android.AppEventBus;
import com.melvavel.android.R;
import com.melvavel.android.ShareEvent;
import com.melvavel.android.ga.GAUtils;
import com.melvavel.android.ui.activities.youtube.DateUtils;
import com.melvavel.android.ui.bottombar.BaseActivity;
import com.melvavel.android.util.PreferenceUtil;
import com.melvavel.android.util.Util;
import com.melvavel.android.util.ViewUtil;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.raltebex.appthemehelper.ThemeStore;
import com.raltebex.appthemehelper.util.ATHUtil;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own listener for search text, clicks, the cursor loader and the contextual
 * action mode, so it passes `this` wherever one of those callbacks is needed.
 */
public class VideoListActivity extends BaseActivity implements SearchView.OnQueryTextListener, View.OnClickListener,
        LoaderManager.LoaderCallbacks<Cursor>, ActionMode.Callback {

    public static final String FROM_ALL_VIDEOS = "from_all_videos";
    public static final String FILE_NAME = "videolistdata.json";
    public static final String FILTER_DUPLICATE = "filter_duplicate";
    /**
     * Intent extra that carries the start index into the list that navigateToVideoPlayer writes
     * out for the player.
     */
    public static final String KEY_CURRENT_INDEX = "key_current";
    public static final String INTENT_DATA_KEY = "intent_data_key";
    /**
     * Request code used when the player is started from an Activity context with
     * startActivityForResult.
     */
    public static final int REQUEST_CODE = 101;
    public static final String INTENT_VIDEO_ALBUM = "intent_video_album";
    /**
     * Static stream shared across instances; onDestroy sets it back to null.
     */
    public static FileOutputStream outputStream;
    /**
     * The value of deleteStatus that makes onLoadFinished skip one reload. It is set before the
     * player opens, and delete(File) can also produce it.
     */
    private static final int DELETE_STATUS_FROM_CONTENT_RESOLVER = 1;

    @BindView(R.id.list)
    RecyclerView videoList;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    /**
     * Indexed by adapter positions in selectItem and onTupleClick, so it must be the list the
     * adapter shows. The sort methods keep that true by adopting whichever list they sort.
     */
    ArrayList<VideoTemplate> videoTemplateList;
    private VideoAlbumInfo videoAlbumInfo;
    private SearchView searchView;
    /**
     * Position of the last tapped row; setResumePostion scrolls back to it when the screen
     * resumes.
     */
    private int videoFileOffset;
    VideoListAdapter videoListAdapter;
    private boolean isFromAllVideos;
    private ActionMode actionMode;
    private boolean multiSelect = false;
    /**
     * Targets for the Play and Delete actions. They are cleared when action mode ends, when a
     * dialog is cancelled and after deleteFilles finishes.
     */
    private ArrayList<VideoTemplate> selectedItems = new ArrayList<>();
    private int deleteStatus;
    /**
     * Filled in onLoadFinished under getKey, and read by prepareDataForDelete when the "keep"
     * checkbox is ticked.
     */
    Map<String, List<VideoTemplate>> duplicateMap;
    MenuItem itemLatest, itemSize, itemName;
    private boolean isHiddenFolder = false;
    private boolean isFilterDuplicate;
    /**
     * Rebuilt on each duplicate-filter load with every distinct item that occurs more than once. A
     * bulk delete uses it when the checkbox is unticked.
     */
    private List<VideoTemplate> duplicateList = new ArrayList<>();
    private EditText editText;
    /**
     * Maps each listed item's getKey to that item followed by duplicateMap's entries for the same
     * key.
     */
    private Map<String, List<VideoTemplate>> duplicateSelectedListMap;
    /**
     * Mirrors the checkbox in the duplicate-delete dialog. Each time the dialog opens, it is reset
     * to true.
     */
    private boolean isSelectedForKeepVideos = true;


    /**
     * Applies the push-up transition; callers run it right after starting the player so it affects
     * that launch.
     */
    public static void bottomToTop(Activity activity) {
        activity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }


    /**
     * Looks up the MediaStore row whose DATA equals the file path and deletes it by _ID. Returns
     * whether a row was removed; a missing row or a refused delete shows a toast and gives false.
     */
    private boolean delete(File file) {
        try {
            final String[] projection = new String[]{MediaStore.Video.Media._ID};
            final String selection = MediaStore.Video.Media.DATA + " = ?";
            final String[] selectionArgs = new String[]{file.getPath()};
            final Uri queryUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            ContentResolver contentResolver = getContentResolver();
            try (Cursor c = contentResolver.query(queryUri, projection, selection, selectionArgs, null)) {
                // Only the first matching row is deleted. If query returns null, moveToFirst
                // throws and the outer catch shows "File not deleted".
                if (c.moveToFirst()) {
                    long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                    Uri deleteUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                    deleteStatus = contentResolver.delete(deleteUri, null, null);
                    return deleteStatus > 0;
                } else {
                    Toast.makeText(this, "File not found in database", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "File not deleted", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * Deletes every item in selectedItems and removes each one that succeeds from
     * videoTemplateList and from the adapter's original list. A null item or one with no usable
     * path stops the whole pass at once. In that case the selection, the adapter and the action
     * mode are left as they were.
     */
    private void deleteFilles() {
        try {
            for (VideoTemplate videoTemplate : selectedItems) {
                // Uri.parse(...).getPath() turns the stored videoUri string back into a filesystem
                // path for File.
                if (null != videoTemplate && null != videoTemplate.videoUri && Uri.parse(videoTemplate.videoUri).getPath() != null) {
                    File deleteFile = new File(Uri.parse(videoTemplate.videoUri).getPath());
                    if (deleteFile.exists()) {
                        // Hidden-folder files are not indexed by MediaStore, so they are removed
                        // from disk directly. Other files are removed through their MediaStore
                        // row. A failed delete has shown why, and its item stays listed.
                        if (videoTemplate.isFromHiddenFolder) {
                            if (!deleteFile.delete()) {
                                Toast.makeText(VideoListActivity.this, "File not deleted", Toast.LENGTH_SHORT).show();
                                continue;
                            }
                            // Hidden-folder items are also taken out of the adapter's visible list
                            // here. For MediaStore items this branch does not run.
                            videoListAdapter.getVideoTemplateList().remove(videoTemplate);
                        } else if (!delete(deleteFile)) {
                            continue;
                        }
                        videoTemplateList.remove(videoTemplate);
                        videoListAdapter.getOriginalList().remove(videoTemplate);
                        Toast.makeText(VideoListActivity.this, "File deleted successfully", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(VideoListActivity.this, "File doesn't exist", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    return;
                }
            }
            // Runs only when the loop completes. Finishing the action mode then also clears row
            // highlights through onDestroyActionMode.
            selectedItems.clear();
            videoListAdapter.refreshAdapter();
            if (null != actionMode)
                actionMode.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the input list itself, not a copy, when the query is blank or shorter than 3
     * characters; for example "ca" yields every item. Longer queries keep items whose videoName
     * contains the query, ignoring case. "Cat" matches "my_cat.mp4", and items with a null name
     * are dropped. The length check is on the untrimmed text, so "  a" passes it.
     */
    private List<VideoTemplate> filter(List<VideoTemplate> modelList, String query) {
        if (query.trim().isEmpty() || query.length() < 3) {
            return modelList;
        }
        query = query.toLowerCase();
        List<VideoTemplate> dataList = new ArrayList<>();
        for (VideoTemplate model : modelList) {
            if (null == model) continue;
            final String text = model.videoName;
            if (text == null) continue;
            if (text.toLowerCase().contains(query)) {
                dataList.add(model);
            }
        }
        return dataList;
    }


    /**
     * Lists hidden-folder videos off the main thread. It shows the progress bar first and passes
     * the result to setUp on the main thread.
     */
    private class HiddenTask extends AsyncTask<String, String, ArrayList<VideoTemplate>> {
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<VideoTemplate> doInBackground(String... params) {
            return FileSpecUtils.getFilterVideoFileFrom(videoAlbumInfo);
        }

        @Override
        protected void onPostExecute(final ArrayList<VideoTemplate> results) {
            VideoListActivity.this.setUp(results);
        }
    }

    /**
     * Concatenates the fields as text with no separator. Width "1280", height "720", duration
     * 65000 and rowBytes 1048576 give "1280720650001048576".
     */
    private String getKey(VideoTemplate template) {
        return (template.videoWidth + template.videoHeight + template.durationLong + template.rowBytes);
    }

    /**
     * Treats the input as seconds and multiplies by 1000 for Date, so "5" becomes 5000 ms after
     * the epoch. Text that does not parse yields null.
     */
    public static Date getModifiedDate(String timeStamp) {
        Date dateValueModified = null;
        try {
            long timestamp = Long.parseLong(timeStamp) * 1000;
            dateValueModified = new Date(timestamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateValueModified;
    }

    /**
     * The list goes to the player as Gson JSON written through Util.saveVideoDataInFile; only the
     * album and start index travel in the intent. FLAG_ACTIVITY_NEW_TASK is added on both paths.
     * Starting an activity from a non-Activity context requires it.
     */
    public static void navigateToVideoPlayer(final Context context, final int currOffset, final ArrayList<VideoTemplate> videoTemplateList, final VideoAlbumInfo videoAlbumInfo) {
        Gson gson = new Gson();
        String videoDataJson = gson.toJson(videoTemplateList);
        Util.saveVideoDataInFile(App.getInstance().getApplicationContext(), videoDataJson);
        Intent videoPlayIntent = new Intent(context, VideoPlayActivity.class);
        videoPlayIntent.putExtra(INTENT_VIDEO_ALBUM, videoAlbumInfo);
        videoPlayIntent.putExtra(KEY_CURRENT_INDEX, currOffset);
        videoPlayIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(videoPlayIntent, REQUEST_CODE);
        } else {
            context.startActivity(videoPlayIntent);
        }
    }

    /**
     * Refills selectedItems for a duplicate delete. For one row with "keep" ticked, it takes
     * duplicateMap's list for that row's key; unticked, it takes duplicateSelectedListMap's list,
     * which includes the row itself. With a null template (the action-bar Delete), ticked takes
     * every list in duplicateMap and unticked takes duplicateList.
     */
    private void prepareDataForDelete(VideoTemplate template) {
        selectedItems.clear();
        if (null != template) {
            if (!isSelectedForKeepVideos) {
                selectedItems.addAll(duplicateSelectedListMap.get(getKey(template)));
            } else {
                if (null != duplicateMap && !duplicateMap.isEmpty()) {
                    final List<VideoTemplate> videoTemplates = duplicateMap.get(getKey(template));
                    selectedItems.addAll(videoTemplates);
                }
            }
        } else {
            if (!isSelectedForKeepVideos) {
                selectedItems.addAll(duplicateList);
            } else {
                if (null != duplicateMap && !duplicateMap.isEmpty()) {
                    for (Map.Entry<String, List<VideoTemplate>> entry : duplicateMap.entrySet()) {
                        final List<VideoTemplate> value = entry.getValue();
                        selectedItems.addAll(value);
                    }
                }
            }
        }
    }

    /**
     * Must run after duplicateMap is built for the current load, as onLoadFinished does. Each
     * listed item's key maps to a new list that starts with that item.
     */
    private void prepareListDataForSameDuplicateObject() {
        duplicateSelectedListMap = new HashMap<>();
        for (VideoTemplate template : videoTemplateList) {
            List<VideoTemplate> selectedList = new ArrayList<>();
            final List<VideoTemplate> duplicates = duplicateMap.get(getKey(template));
            selectedList.add(template);
            selectedList.addAll(duplicates);
            duplicateSelectedListMap.put(getKey(template), selectedList);
        }
    }

    /**
     * Empties the adapter's visible list in place and refills it from the original list, so the
     * adapter keeps the same list object. It also clears the search text. sortByLatest then sorts
     * that list and makes it videoTemplateList again.
     */
    private void refreshVideoListScreenWhenSearchCollpase() {
        ArrayList<VideoTemplate> videoTemplatesList = videoListAdapter.getVideoTemplateList();
        if (null != videoTemplatesList && !videoTemplatesList.isEmpty()) {
            videoTemplatesList.clear();
        }
        final EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setText("");
        if (null == videoTemplatesList) {
            videoTemplatesList = new ArrayList<>();
        }
        if (null != videoListAdapter.getOriginalList()) {
            videoTemplatesList.addAll(videoListAdapter.getOriginalList());
        }
        videoListAdapter.refreshAdapter();
        sortByLatest(videoTemplatesList);
    }

    /**
     * finish() triggers onDestroyActionMode, which resets multiSelect, the selection and the
     * highlights.
     */
    private void resetActionMode() {
        if (null != actionMode)
            actionMode.finish();
    }

    /**
     * Asks the media scanner to index the file at this path.
     */
    private void scanMedia(File file) {
        Uri contentUri = Uri.fromFile(file);
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
        sendBroadcast(mediaScanIntent);
    }

    /**
     * Toggles the item at pos only while multi-select is on, and shows the selection count as the
     * action-mode title. Removing the last item ends the action mode and returns before the
     * refresh, because onDestroyActionMode refreshes the adapter itself.
     */
    private void selectItem(Integer pos) {
        if (multiSelect) {
            if (!selectedItems.contains(videoTemplateList.get(pos))) {
                selectedItems.add(videoTemplateList.get(pos));
                actionMode.setTitle("" + selectedItems.size());
                videoTemplateList.get(pos).isBackgroundSelected = true;
            } else {
                selectedItems.remove(videoTemplateList.get(pos));
                videoTemplateList.get(pos).isBackgroundSelected = false;
                actionMode.setTitle("" + selectedItems.size());
                if (selectedItems.size() == 0) {
                    resetActionMode();
                    return;
                }
            }
            videoListAdapter.refreshAdapter();

        }
    }

    /**
     * Scrolls 500 ms after resume, and only for an in-range offset: with 10 items, offset 10 is
     * skipped. Exceptions are only logged.
     */
    private void setResumePostion() {
        try {
            if (null != videoTemplateList && !videoTemplateList.isEmpty() && null != videoList && videoFileOffset > -1 && videoFileOffset < videoTemplateList.size()) {
                new Handler().postDelayed(() -> videoList.scrollToPosition(videoFileOffset), 500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Creates a new adapter on each call. For an empty list, only the empty view is shown and the
     * adapter is never attached. Otherwise sortByLatest sorts the list and makes it
     * videoTemplateList.
     */
    private void setUp(ArrayList<VideoTemplate> videoTemplates) {
        progressBar.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        videoList.setLayoutManager(linearLayoutManager);
        videoListAdapter = new VideoListAdapter(videoTemplates);
        if (videoTemplates.isEmpty()) {
            findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
            videoList.setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_empty).setVisibility(View.GONE);
            videoList.setVisibility(View.VISIBLE);
            videoList.setAdapter(videoListAdapter);
            sortByLatest(videoTemplates);
        }
    }

    /**
     * Confirmation for a plain delete. Positive deletes everything in selectedItems; negative
     * clears the selection and ends the action mode. In the Light theme the content text is set to
     * black.
     */
    private void shouldDelete() {
        App.getInstance().factory().getFirebaseAnalytics().sendEvent(GAUtils.VIDEO_LIST_SCREEN, "Delete Video");
        MaterialDialog.Builder builderPrivate = new MaterialDialog.Builder(this)
                .title("Delete Video!")
                .content("Are you sure you want to Delete this video from your device")
                .positiveText("DELETE").positiveColor(ThemeStore.primaryColor(this))
                .negativeColor(ThemeStore.primaryColor(this))
                .negativeText("CANCEL")
                .onPositive((dialog, action) -> {
                    deleteFilles();
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@android.support.annotation.NonNull MaterialDialog dialog, @android.support.annotation.NonNull DialogAction which) {
                        dialog.dismiss();
                        selectedItems.clear();
                        if (null != actionMode)
                            actionMode.finish();
                    }
                });
        // Theme name is compared ignoring case; only "Light" changes the text colour.
        String theme = PreferenceUtil.getInstance(this).getTheme();
        if (theme.equalsIgnoreCase("Light")) {
            builderPrivate.contentColor(Color.BLACK);
        }
        Util.setDialogTheme(builderPrivate, this);
        MaterialDialog materialDialogPrivate = builderPrivate.build();
        materialDialogPrivate.setCancelable(true);
        materialDialogPrivate.show();
    }

    /**
     * Duplicate-delete dialog. template is the row to delete, or null for the whole filtered set
     * chosen from the action bar. The flag is set to true before the dialog opens, and the
     * checkbox changes it afterwards.
     */
    private void shouldFilterDelete(VideoTemplate template) {
        App.getInstance().factory().getFirebaseAnalytics().sendEvent(GAUtils.VIDEO_LIST_SCREEN, "Delete Video");
        final String theme = PreferenceUtil.getInstance(this).getTheme();
        isSelectedForKeepVideos = true;
        MaterialDialog builder = new MaterialDialog.Builder(Util.getRateUsTheme(this))
                .customView(R.layout.delete_files_layout, false)
                .canceledOnTouchOutside(false)
                .backgroundColor((theme.equalsIgnoreCase("Light")) ? Color.BLACK : Color.WHITE)
                .show();
        final View customView = builder.getCustomView();
        if (null != customView) {
            final View cancel = customView.findViewById(R.id.cancel_btn);
            final View delete_btn = customView.findViewById(R.id.delete_btn);
            final AppCompatCheckBox checkBox = customView.findViewById(R.id.cb_filter);
            checkBox.setOnCheckedChangeListener((compoundButton, isChecked) -> isSelectedForKeepVideos = isChecked);
            cancel.setOnClickListener(VideoListActivity.this);
            delete_btn.setOnClickListener(this::onClick);

            // A View keeps only one click listener, so these lambdas replace the listeners set
            // just above. Cancel and delete behave as written here.
            cancel.setOnClickListener((v) -> {
                selectedItems.clear();
                builder.dismiss();
                resetActionMode();
            });

            // Builds selectedItems from the checkbox state before deleting, so the same row can
            // delete different sets depending on the tick.
            delete_btn.setOnClickListener((v) -> {
                prepareDataForDelete(template);
                deleteFilles();
                builder.dismiss();
                resetActionMode();
            });
        }
    }

    /**
     * Rename dialog. The text field starts with the current name minus its extension, and the new
     * name keeps the old extension and directory.
     */
    private void shouldRename(VideoTemplate videoTemplate) {
        MaterialDialog.Builder builderRename = new MaterialDialog.Builder(this)
                .title("Rename Video")
                .customView(R.layout.rename_view, true)
                .positiveText("SUBMIT")
                .negativeText("CANCEL")
                .onPositive((dialog, which) -> {
                    try {
                        String newNameWithoutExt = editText.getText().toString().trim();
                        if (newNameWithoutExt.isEmpty()) {
                            Toast.makeText(VideoListActivity.this, "Please enter the rename title", Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            // videoUri holds the Uri.encode'd path from onLoadFinished; decoding
                            // it gives the file path again.
                            File file = new File(Uri.decode(videoTemplate.videoUri));
                            final String pathWithoutFileName = file.getPath().substring(0, file.getPath().lastIndexOf("/"));
                            if (newNameWithoutExt.length() > 0) {
                                final String extension = file.getPath().substring(file.getPath().lastIndexOf("."));
                                File from = file;
                                // For "/sdcard/Movies/clip.mp4" and input "trip", the target is
                                // "/sdcard/Movies/trip.mp4".
                                File to = new File(pathWithoutFileName + "/" + newNameWithoutExt + extension);
                                if (from.renameTo(to)) {
                                    videoTemplate.videoName = newNameWithoutExt + extension;
                                    // From here on, videoUri holds the plain new path rather than
                                    // the encoded form the loader stores.
                                    videoTemplate.videoUri = to.getPath();
                                    Toast.makeText(VideoListActivity.this, "File rename successfully", Toast.LENGTH_LONG).show();
                                    // Keeps MediaStore in step: update removes the old path's row
                                    // and asks for the new file to be scanned.
                                    update(file, to);
                                } else {
                                    Toast.makeText(VideoListActivity.this, "Some error occurred", Toast.LENGTH_LONG).show();
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs whether or not the rename succeeded. The row is redrawn and scrolled
                    // into view after 200 ms.
                    videoListAdapter.notifyItemChanged(videoTemplate.pos);
                    if (null != videoList.getLayoutManager()) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                videoList.getLayoutManager().scrollToPosition(videoTemplate.pos);
                            }
                        }, 200);
                    }
                })
                .onNegative((dialog, which) -> {
                });
        String theme = PreferenceUtil.getInstance(this).getTheme();
        MaterialDialog materialDialog = builderRename.build();
        // editText is a field so that the positive-button callback above can read what the user
        // typed.
        editText = materialDialog.getCustomView().findViewById(R.id.ed_rename);
        final String name = videoTemplate.videoName;
        String removeExt = name.substring(0, name.lastIndexOf("."));
        editText.setText(removeExt);
        if (theme.equalsIgnoreCase("Light")) {
            editText.setTextColor(Color.BLACK);
        }
        Util.setDialogTheme(builderRename, this);
        MaterialDialog materialDialogRename = builderRename.build();
        materialDialogRename.setCancelable(true);
        materialDialogRename.show();
    }


    /**
     * Orders by VideoTemplate's own compareTo and adopts the sorted list as videoTemplateList. A
     * null or empty list is left alone, and videoTemplateList is not reassigned.
     */
    private void sortByLatest(ArrayList<VideoTemplate> videoTemplates) {
        if (null != videoTemplates && !videoTemplates.isEmpty()) {
            Collections.sort(videoTemplates);
            this.videoTemplateList = videoTemplates;
            videoListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same pattern as sortByLatest, ordered by NameComparator.
     */
    private void sortByName(ArrayList<VideoTemplate> videoTemplates) {
        if (null != videoTemplates && !videoTemplates.isEmpty()) {
            Collections.sort(videoTemplates, new NameComparator());
            this.videoTemplateList = videoTemplates;
            videoListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same pattern, ordered by CustomComparator, so the largest files come first.
     */
    private void sortBySize(ArrayList<VideoTemplate> videoTemplates) {
        if (null != videoTemplates && !videoTemplates.isEmpty()) {
            Collections.sort(videoTemplates, new VideoListActivity.CustomComparator());
            this.videoTemplateList = videoTemplates;
            videoListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Drops the MediaStore row for the old path, then broadcasts a scan request for the renamed
     * file so it is indexed under the new path. Failures are only logged.
     */
    private void update(File file, File renamed) {
        try {
            getApplicationContext().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{file.getAbsolutePath()});
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            intent.setData(Uri.fromFile(renamed));
            getApplicationContext().sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives a row's menu request on the main thread. Rename wins over delete, and in
     * duplicate-filter mode a delete opens the duplicate dialog for that row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteFile(VideoTemplate template) {
        if (template.isFromRename) {
            shouldRename(template);
        } else if (isFilterDuplicate) {
            shouldFilterDelete(template);
        } else {
            // A row's menu deletes only its own video, not what a cancelled dialog left behind.
            selectedItems.clear();
            selectedItems.add(template);
            shouldDelete();
        }
    }

    @Override
    public void finish() {
        // The slide-out transition applies only when this screen was opened for one album, not
        // from the all-videos tab.
        super.finish();
        if (!isFromAllVideos)
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Nullable
    @Override
    protected String[] getPermissionsToRequest() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /**
     * Looks for a running service whose fully qualified class name equals serviceClass's.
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
     * Play sends only the selected items to the player, starting at index 0. deleteStatus is set
     * so the next onLoadFinished keeps the list in memory. Delete picks the duplicate dialog or
     * the plain confirmation. Returning true marks every click as handled.
     */
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_new_playlist:
                if (!selectedItems.isEmpty()) {
                    App.getInstance().factory().getFirebaseAnalytics().sendEvent(GAUtils.VIDEO_LIST_SCREEN, "Selected Video List");
                    deleteStatus = DELETE_STATUS_FROM_CONTENT_RESOLVER;
                    navigateToVideoPlayer(this, 0, selectedItems, videoAlbumInfo);
                    bottomToTop(this);
                    resetActionMode();
                }
                break;
            case R.id.id_delete:
                if (isFilterDuplicate) {
                    shouldFilterDelete(null);
                } else {
                    shouldDelete();
                }
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // From the all-videos tab the default back handling applies; otherwise finish() runs so
        // its slide transition is used.
        if (isFromAllVideos) {
            super.onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // delete_btn deletes whatever is in selectedItems; iv_close behaves like Back.
        switch (v.getId()) {
            case R.id.delete_btn:
                deleteFilles();
                break;
            case R.id.iv_close:
                onBackPressed();
                break;
        }
    }

    /**
     * Views are bound first because later steps use the progress bar and the list. Extras are read
     * before the title is set, and the duplicate-filter title replaces the album name. The
     * hidden-folder path returns before the cursor loader starts. Without permissions, the loader
     * starts later from onHasPermissionsChanged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setNavigationbarColorAuto();
        ViewUtil.setUpFastScrollRecyclerViewColor(this, ((FastScrollRecyclerView) videoList), ThemeStore.accentColor(this));
        final boolean showAds = PreferenceUtil.getInstance(this).getHomePageAd();
        Util.showAdd(new AdView(this), findViewById(R.id.adView), showAds);
        videoAlbumInfo = getIntent().getParcelableExtra(INTENT_DATA_KEY);
        isFromAllVideos = getIntent().getBooleanExtra(FROM_ALL_VIDEOS, false);
        isFilterDuplicate = getIntent().getBooleanExtra(FILTER_DUPLICATE, false);
        progressBar.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(ThemeStore.accentColor(this)));
        }
        setStatusbarColorAuto();
        setTitle(null == videoAlbumInfo ? "My Videos" : videoAlbumInfo.getBucketDisplayName());
        if (isFilterDuplicate) {
            setTitle("Filter Videos");
        }
        if (!isFromAllVideos) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            navigationBottomView.setVisibility(View.GONE);
        } else {
            super.setUpToolBar();
            super.openAndCloseDrawer();
            setUpNavigationView();
        }
        navigationView.setCheckedItem(R.id.nav_all_videos);
        saveLastTab(Constants.ALL_VIDEOS);
        isHiddenFolder = getIntent().getBooleanExtra("isHiddenFolder", false);
        if (isHiddenFolder) {
            new VideoListActivity.HiddenTask().execute("");
            return;
        }
        if (hadPermissions) {
            // Loader id 1002 is also used by onHasPermissionsChanged, onPause and onStop; those
            // calls must use the same id.
            getSupportLoaderManager().initLoader(1002, null, this);
        }

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_video_list;
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.nav_all_videos_tab;
    }

    /**
     * Turns on multi-select and adds the Play and Delete items. Each icon is mutated before
     * tinting so the colour filter stays on this drawable instance.
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        multiSelect = true;
        MenuItem menuItemPlay = menu.add(Menu.FIRST, R.id.action_new_playlist, 1, "Play");
        menuItemPlay.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_play_arrow_white_24dp));
        final Drawable playIcon = menuItemPlay.getIcon();
        if (null != playIcon) {
            playIcon.mutate();
            playIcon.setColorFilter(ATHUtil.resolveColor(this, R.attr.mcab_icon_color), PorterDuff.Mode.SRC_ATOP);
        }

        MenuItem menuItemDelete = menu.add(Menu.NONE, R.id.id_delete, 1, "Delete");
        menuItemDelete.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_delete_white_24dp));
        final Drawable deleteIcon = menuItemDelete.getIcon();
        if (null != deleteIcon) {
            deleteIcon.mutate();
            deleteIcon.setColorFilter(ATHUtil.resolveColor(this, R.attr.mcab_icon_color), PorterDuff.Mode.SRC_ATOP);
        }

        return true;
    }


    /**
     * onLoadFinished reads columns by index, so the projection order is fixed: 0 DATA, 1
     * DISPLAY_NAME, 2 DURATION, 3 SIZE, 4 DATE_MODIFIED, 5 _ID, 6 WIDTH, 7 HEIGHT. Rows come
     * newest DATE_TAKEN first, limited to the album's bucket unless the screen was opened from all
     * videos.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String selectionArgs[] = null == videoAlbumInfo ? null : new String[]{String.valueOf(videoAlbumInfo.getBucketId())};
        String[] projection = new String[]{MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DATE_MODIFIED,
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.WIDTH,
                MediaStore.Video.Media.HEIGHT
        };
        if (!isFromAllVideos) {
            return new CursorLoader(this, uri, projection, MediaStore.Video.Media.BUCKET_ID + " = ?", selectionArgs, MediaStore.Video.Media.DATE_TAKEN + " Desc");
        } else {
            return new CursorLoader(this, uri, projection, null, null, MediaStore.Video.Media.DATE_TAKEN + " Desc");
        }
    }


    /**
     * onResume invalidates the menu, so this runs again on each resume and re-checks "Latest". The
     * sort items are checkable but not exclusive, so onOptionsItemSelected unchecks the others by
     * hand. When the loaded list is empty, sorting and search are hidden.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_video, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        itemLatest = menu.findItem(R.id.menu_item_latest);
        itemSize = menu.findItem(R.id.menu_item_size);
        itemName = menu.findItem(R.id.menu_item_name);
        itemLatest.setChecked(true);
        menu.setGroupCheckable(R.id.group, true, false);
        App.getInstance().factory().getFirebaseAnalytics().sendScreenName(GAUtils.VIDEO_LIST_SCREEN);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        searchView.setOnClickListener((v) -> {
            App.getInstance().factory().getFirebaseAnalytics().sendEvent(GAUtils.VIDEO_LIST_SCREEN, "Search");
        });


        searchView.setOnQueryTextListener(this);
        ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
        // The close button and collapsing a non-empty search both restore the full list.
        closeButton.setOnClickListener((v) -> refreshVideoListScreenWhenSearchCollpase());

        if (null != videoListAdapter && videoListAdapter.getOriginalList().isEmpty()) {
            itemLatest.setVisible(false);
            itemSize.setVisible(false);
            itemName.setVisible(false);
            searchItem.setVisible(false);
        }


        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                if (searchView.getQuery().length() > 0)
                    refreshVideoListScreenWhenSearchCollpase();
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        outputStream = null;
    }

    /**
     * Runs whenever the action mode ends. It turns off multi-select, empties the selection and
     * clears every highlight before redrawing.
     */
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        multiSelect = false;
        selectedItems.clear();
        for (VideoTemplate videoTemplate : videoTemplateList) {
            videoTemplate.isBackgroundSelected = false;
        }
        videoListAdapter.refreshAdapter();
    }


    @Override
    protected void onHasPermissionsChanged(boolean hasPermissions) {
        if (hasPermissions) {
            getSupportLoaderManager().initLoader(1002, null, this);
        }
    }


    /**
     * Sorting works on the adapter's visible list, so an active search result is reordered in
     * place. That list also becomes videoTemplateList.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_latest:
                App.getInstance().factory().getFirebaseAnalytics().sendEvent(GAUtils.VIDEO_LIST_SCREEN, "Sort Latest");
                itemLatest.setChecked(true);
                itemName.setChecked(false);
                itemSize.setChecked(false);
                if (videoListAdapter != null) {
                    sortByLatest(videoListAdapter.getVideoTemplateList());
                }
                break;
            case R.id.menu_item_name:
                App.getInstance().factory().getFirebaseAnalytics().sendEvent(GAUtils.VIDEO_LIST_SCREEN, "Sort Name");
                itemLatest.setChecked(false);
                itemSize.setChecked(false);
                itemName.setChecked(true);
                if (videoListAdapter != null) {
                    sortByName(videoListAdapter.getVideoTemplateList());
                }
                break;
            case R.id.menu_item_size:
                App.getInstance().factory().getFirebaseAnalytics().sendEvent(GAUtils.VIDEO_LIST_SCREEN, "Sort Size");
                itemLatest.setChecked(false);
                itemName.setChecked(false);
                itemSize.setChecked(true);
                if (videoListAdapter != null) {
                    sortBySize(videoListAdapter.getVideoTemplateList());
                }
                break;
            case R.id.action_folder:
                Util.navigateToVideoFolder(GAUtils.TOOL_BAR, this);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the loader with the same id that onCreate and onHasPermissionsChanged start.
        getSupportLoaderManager().destroyLoader(1002);
    }

    public class CustomComparator implements Comparator<VideoTemplate> {
        @Override
        public int compare(VideoTemplate lhs, VideoTemplate rhs) {
            try {
                // Compares rhs to lhs, giving descending size: 5 MB sorts before 2 MB.
                return Long.compare(rhs.sizeBytes, lhs.sizeBytes);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the action mode that the menu was not changed.
        return false;
    }


    /**
     * Each change filters again from the adapter's original list, not from the current results. So
     * a query shortened to "mo" brings back every item. Blank text returns false and leaves the
     * list unchanged.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        try {
            if (newText.trim().isEmpty())
                return false;
            List<VideoTemplate> filterModelList = filter(videoListAdapter.getOriginalList(), newText);
            videoListAdapter.setFilter(filterModelList);
            sortByLatest(videoListAdapter.getVideoTemplateList());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView.
        return false;
    }


    @Override
    protected void onResume() {
        super.onResume();
        invalidateOptionsMenu();
        setResumePostion();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The @Subscribe methods receive events only between this registration and the unregister
        // in onStop.
        AppEventBus.getInstance().getEventBus().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppEventBus.getInstance().getEventBus().unregister(this);
        getSupportLoaderManager().destroyLoader(1002);
        // Records when the app left the foreground, through PreferenceUtil.
        PreferenceUtil.getInstance(getApplicationContext()).saveAppExitTime(System.currentTimeMillis());
    }

    /**
     * Tapping a row toggles it in multi-select mode. Otherwise, if PlayerService is running and
     * has an instance, the list and index go to that service and no player screen opens. Failing
     * that, the adapter's list opens in the player, and deleteStatus is set so the reload on
     * return is skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTupleClick(VideoFileOffset videoFileOffset) {
        if (multiSelect) {
            selectItem(videoFileOffset.pos);
        } else {
            this.videoFileOffset = videoFileOffset.pos;
            if (isMyServiceRunning(PlayerService.class)) {
                if (PlayerService.getPlayerService() != null) {
                    PlayerService.getPlayerService().setCurrVideoIndex(videoFileOffset.pos, videoTemplateList, videoTemplateList.get(this.videoFileOffset));
                    return;
                }
            }
            deleteStatus = DELETE_STATUS_FROM_CONTENT_RESOLVER;
            navigateToVideoPlayer(this, this.videoFileOffset, videoListAdapter.getVideoTemplateList(), videoAlbumInfo);
            resetActionMode();
            bottomToTop(this);
        }
    }

    /**
     * Starting the action mode sets multiSelect through onCreateActionMode and gives actionMode a
     * value. selectItem depends on both, so the order here matters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTupleLongPress(ActionModeCallback actionModeCallback) {
        Integer pos = actionModeCallback.pos;
        actionMode = startSupportActionMode(VideoListActivity.this);
        selectItem(pos);
    }


    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // When deleteStatus equals DELETE_STATUS_FROM_CONTENT_RESOLVER, this load is skipped once and
        // the flag is reset to 0. The list in memory is kept as it is. The flag is set before
        // opening the player, and also by delete(File), which stores the number of MediaStore rows
        // removed. A count of exactly 1 matches this status.
        if (deleteStatus == DELETE_STATUS_FROM_CONTENT_RESOLVER) {
            deleteStatus = 0;
            progressBar.setVisibility(View.GONE);
        } else {
            // Each load builds a new list, so earlier in-memory edits such as renames are replaced
            // by MediaStore's data.
            videoTemplateList = new ArrayList<>();
            if (null != data) {
                while (data.moveToNext()) {
                    String dataUri = data.getString(0);
                    VideoTemplate videoTemplate = new VideoTemplate();
                    // Stored in encoded form; delete and rename code decode it before building a
                    // File.
                    videoTemplate.videoUri = Uri.encode(dataUri);
                    videoTemplate.videoName = data.getString(1);
                    videoTemplate.durationLong = data.getLong(2);
                    videoTemplate.duration = DateUtils.milliSecondsToTimer(videoTemplate.durationLong);
                    videoTemplate.isFromFilterDuplicate = isFilterDuplicate;
                    final long sizeBytes = data.getLong(3);
                    videoTemplate.size = FileSpecUtils.getSize(sizeBytes);
                    if (null != dataUri && (Uri.parse(dataUri) != null) && (Uri.parse(dataUri).getPath()) != null) {
                        final File file = new File(Uri.parse(dataUri).getPath());
                        // rowBytes is the file's length on disk and feeds getKey. sizeBytes comes
                        // from the SIZE column.
                        videoTemplate.rowBytes = file.length();
                    }
                    videoTemplate.videoWidth = data.getString(6);
                    videoTemplate.videoHeight = data.getString(7);
                    videoTemplate.id = data.getString(5);
                    // A zero or negative SIZE leaves sizeBytes at its default, which affects the
                    // size sort.
                    if (sizeBytes > 0)
                        videoTemplate.sizeBytes = sizeBytes;
                    videoTemplate.modifiedDate = DateUtils.getNewModifiedDate(data.getLong(4));
                    videoTemplate.viewOnlyDate = DateUtils.getViewDate(videoTemplate.modifiedDate);
                    // dimension is built only when a width is present, for example "1920 X 1080".
                    if (null != videoTemplate.videoWidth) {
                        videoTemplate.dimension = videoTemplate.videoWidth + " X " + videoTemplate.videoHeight;
                    }
                    videoTemplateList.add(videoTemplate);
                }
                // Equality and hashing here come from VideoTemplate. The set gives one entry per
                // equal group, and frequency counts that entry's matches in the full list. Three
                // equal rows give frequency 3, so one representative is kept with duplicateCount
                // 3. Items that occur only once are left out of the filtered view.
                if (isFilterDuplicate) {
                    final Set<VideoTemplate> videoTemplatesSet = new HashSet<>(videoTemplateList);
                    List<VideoTemplate> dummyDuplicate = new ArrayList<>();
                    duplicateMap = new HashMap<>();
                    duplicateList.clear();
                    for (VideoTemplate template : videoTemplatesSet) {
                        final int frequency = Collections.frequency(videoTemplateList, template);
                        if (frequency > 1) {
                            duplicateList.add(template);
                            if (!dummyDuplicate.contains(template)) {
                                template.duplicateCount = frequency;
                                dummyDuplicate.add(template);
                            } else {
                                if (duplicateMap.containsKey(getKey(template))) {
                                    final List<VideoTemplate> videoTemplates = duplicateMap.get(getKey(template));
                                    videoTemplates.add(template);
                                    duplicateMap.put(getKey(template), videoTemplates);
                                } else {
                                    final List<VideoTemplate> videoTemplates = new ArrayList<>();
                                    videoTemplates.add(template);
                                    duplicateMap.put(getKey(template), videoTemplates);
                                }
                            }
                        }
                    }
                    // Refilled in place, so the same list object goes to
                    // prepareListDataForSameDuplicateObject and then to setUp.
                    videoTemplateList.clear();
                    videoTemplateList.addAll(dummyDuplicate);
                    prepareListDataForSameDuplicateObject();
                }
                // With a null cursor, setUp is not called and the progress bar stays visible.
                setUp(videoTemplateList);
            }
        }
    }

    /**
     * No cursor reference is kept, so there is nothing to release here.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Logs a share event, then hands the request to Util.shareFile with this activity as context.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareVideoFile(ShareEvent shareEvent) {
        App.getInstance().factory().getFirebaseAnalytics().sendEvent(GAUtils.VIDEO_LIST_SCREEN, GAUtils.SHARE_OPTION);
        Util.shareFile(shareEvent, this);
    }
}
