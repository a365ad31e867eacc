/*
 * Shows a dialog for browsing external storage one directory at a time and picking a subtitle
 * file. getDirectoryNameList turns each listing into DirectoryTemplate rows for a
 * DirectoryAdapter. Row taps come back as DirectoryTemplate events on the app event bus, and
 * onDirectoryClick either opens that directory or passes the file path to the listener. The
 * rootPath label holds the current directory: it is rewritten on every listing and read back by
 * onClick to go up one level. The bus subscription is active only between onStart and onStop, and
 * setOnSubtitleListener must be called before the dialog can be dismissed or a file chosen.
 */
package com.melvavel.android.ui.activities.videos;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvavel.android.AppEventBus;
import com.melvavel.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubtiteDialogFragment extends DialogFragment implements View.OnClickListener {

  @BindView(R.id.rv_directory_path)
  RecyclerView rvDirectory;
  @BindView(R.id.tv_root_path)
  TextView rootPath;
  @BindView(R.id.iv_reply)
  ImageView ivReply;

  /**
   * Receives the chosen file path and dismiss notifications; it is used without a null check, so
   * it must be set through setOnSubtitleListener first.
   */
  private SubtitleClickListener subtitleListener;
  private static final String TAG = "SubtiteDialogFragment";

  /**
   * Callback contract that SubtitleOnlineFragment also uses to report an online pick through
   * onSubtitleProcessInCaseOnline.
   */
  interface SubtitleClickListener {
    void onSubtitleProcess(String path);
    void onDismiss();
    void onSubtitleProcessInCaseOnline(String downlaodLink,String movieName);
  }

  private DirectoryAdapter directoryAdapter;
  private DirectoryTemplate directoryTemplate;

  /**
   * Lists the direct children of prefixPath in listFiles order, with no sorting. Every directory
   * is kept, but a file is kept only if its extension matches one of six subtitle extensions,
   * ignoring case: "a.SRT" is kept and "a.mp4" is dropped. It also writes prefixPath into the
   * label that onClick reads as the current directory. When listFiles returns null, for example
   * for a path that is not a directory, the result is an empty list.
   */
  private List<DirectoryTemplate> getDirectoryNameList(String prefixPath) {
    final List<DirectoryTemplate> directoryNameList = new ArrayList<>();
    final File[] directoryList = new File(prefixPath).listFiles();
    rootPath.setText(prefixPath);

    if (directoryList != null) {
      for (int i = 0; i < directoryList.length; i++) {
        final File file = directoryList[i];
        // Skips null entries and entries whose name is empty, so every row has a displayable name.
        if ((file == null) || (file.getName() == null) || file.getName()
            .isEmpty()) {
          continue;
        }
        if (file.isDirectory()) {
          setDirectoryTemplate(directoryNameList, file);
        } else {
          if ("srt".equalsIgnoreCase(getFileExtension(file.getName()))
              || "sub".equalsIgnoreCase(getFileExtension(file.getName()))
              || "txt".equalsIgnoreCase(getFileExtension(file.getName()))
              || "vtt".equalsIgnoreCase(getFileExtension(file.getName()))
              || "pjs".equalsIgnoreCase(getFileExtension(file.getName()))
              ||"mpl".equalsIgnoreCase(getFileExtension(file.getName())))
          setDirectoryTemplate(directoryNameList, file);
        }
      }
    }
    return directoryNameList;
  }

  /**
   * Returns the text after the last dot. For example, "movie.en.srt" gives "srt". It returns ""
   * when there is no dot ("README") or when the only dot is the first character (".srt", where
   * lastIndexOf is 0). A null fileName throws NullPointerException.
   */
  public static String getFileExtension(final String fileName) {
    if (fileName.lastIndexOf(".") != -1 && fileName.lastIndexOf(".") != 0) {
      return fileName.substring(fileName.lastIndexOf(".") + 1);
    } else {
      return "";
    }
  }

  /**
   * Copies the file's name, path and directory flag into a new row and appends it to list.
   */
  private void setDirectoryTemplate(final List<DirectoryTemplate> list,
      final File directory) {
    final DirectoryTemplate directoryTemplate = new DirectoryTemplate();
    directoryTemplate.directoryName = directory.getName();
    directoryTemplate.path = directory.getPath();
    directoryTemplate.isDirectory = directory.isDirectory();
    list.add(directoryTemplate);
  }

  /**
   * Starts browsing at the external storage root: it builds the adapter from that listing and
   * routes taps on both the label and the back icon to onClick. It uses the bound views, so it
   * must run after ButterKnife.bind.
   */
  private void setUp() {
    rootPath.setText(Environment.getExternalStorageDirectory().toString());
    final List<DirectoryTemplate> directoryNameList = getDirectoryNameList(
        Environment.getExternalStorageDirectory().toString());
    directoryAdapter = new DirectoryAdapter(directoryNameList);
    final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
        getContext());
    rvDirectory.setLayoutManager(linearLayoutManager);
    rvDirectory.setAdapter(directoryAdapter);
    rootPath.setOnClickListener(this);
    ivReply.setOnClickListener(this::onClick);
  }

  /**
   * Main-thread bus handler for a tapped row. A directory path replaces the adapter contents with
   * that directory's listing, which also updates the label; any other path is passed to the
   * listener as the chosen subtitle. Rows with a null path are ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onDirectoryClick(DirectoryTemplate directoryTemplate) {
    if (directoryTemplate.path == null) {
      return;
    }
    File file = new File(
        directoryTemplate.path);
    if (!file.getName().isEmpty() && file.isDirectory()) {
      List<DirectoryTemplate> directoryTemplateList = getDirectoryNameList(
          directoryTemplate.path);
      directoryAdapter.refrehAdapter(directoryTemplateList);
    } else {
      subtitleListener.onSubtitleProcess(directoryTemplate.path);
    }
  }

  /**
   * The back icon and the path label both go up one level by listing the parent of the path shown
   * in the label.
   */
  @Override
  public void onClick(View view) {
    int id = view.getId();
    switch (id) {
      case R.id.iv_reply:
      case R.id.tv_root_path:
        // Going up stops at the external storage root, compared ignoring case. For example,
        // "root/Movies" lists "root", and tapping again while the label shows "root" does nothing.
        if (rootPath.getText() != null && !Environment.getExternalStorageDirectory()
            .toString()
            .equalsIgnoreCase(rootPath.getText().toString())) {
          List<DirectoryTemplate> directoryNameList = getDirectoryNameList(
              new File(rootPath.getText().toString())
                  .getParentFile().getPath());
          directoryAdapter.refrehAdapter(directoryNameList);
        }
    }
  }

  @Override
  @NonNull
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    return super.onCreateDialog(savedInstanceState);
  }

  @Override
  @Nullable
  public View onCreateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    final View view = inflater
        .inflate(R.layout.subtitle_dialog_view, container);
    ButterKnife.bind(this, view);
    setUp();
    return view;
  }

  /**
   * Forwards each dismissal of the dialog to the listener.
   */
  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    subtitleListener.onDismiss();
  }

  /**
   * Subscribes only while the dialog is started, so row-tap events are handled only while it is on
   * screen.
   */
  @Override
  public void onStart() {
    super.onStart();
    AppEventBus.getInstance().getEventBus().register(this);
  }

  /**
   * Unsubscribes to match the registration in onStart, so the bus stops delivering events to a
   * stopped fragment.
   */
  @Override
  public void onStop() {
    super.onStop();
    AppEventBus.getInstance().getEventBus().unregister(this);
  }

  /**
   * Sizes frame_dialog to 90% of the activity's visible window frame in each dimension and gives
   * it a translucent dark background. For example, a 1080×1920 frame gives 972×1728. The context
   * must be an Activity; otherwise the cast throws ClassCastException.
   */
  @Override
  public void onViewCreated(@NonNull View view,
      @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
      Rect rectangle = new Rect();
      Window window = ((Activity) getContext()).getWindow();
      window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
      View frameDialog = view.findViewById(R.id.frame_dialog);
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) (rectangle.width() * 0.90f),
        (int) (rectangle.height() * 0.90f));
    frameDialog.setMinimumHeight((int) (rectangle.height() * 0.90f));
    frameDialog.setBackgroundColor(Color.parseColor("#CC000000"));
    frameDialog.setLayoutParams(params);
  }

  /**
   * Sets the callback that receives the chosen path and dismiss events.
   */
  public void setOnSubtitleListener(
      SubtitleClickListener subtileListener) {
    this.subtitleListener = subtileListener;
  }
}
