/*
 * Searches online for subtitles matching a movie name passed in the arguments, shows the results
 * as a single-choice list, and returns the chosen download link and movie name through the shared
 * SubtitleClickListener. onCreateView reads the name, binds views and starts SubtitleSearchTask.
 * The task calls the subtitle REST service off the main thread, and its onPostExecute either
 * builds the adapter or dismisses the dialog. While the fragment is started, row taps arrive as
 * SubtitleInfoOffset events that set the single checked item and the subtitleInfo that OK
 * delivers.
 */
package com.melvavel.android.ui.activities.videos;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvavel.android.App;
import com.melvavel.android.AppEventBus;
import com.melvavel.android.R;
import com.melvavel.android.model.SubtitleInfo;
import com.melvavel.android.rest.service.SubtitleService;
import com.raltebex.appthemehelper.ThemeStore;

import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class SubtitleOnlineFragment extends DialogFragment implements
    View.OnClickListener {

  @BindView(R.id.rv_directory_path)
  RecyclerView rvDirectory;
  @BindView(R.id.progress_bar)
  ProgressBar progressBar;
  @BindView(R.id.tv_ok)
  TextView tvOk;
  @BindView(R.id.tv_cancel)
  TextView tvCancel;

  private SubtiteDialogFragment.SubtitleClickListener subtitleListener;
  private static final String TAG = "SubtitleOnlineFragment";
  /**
   * Set by the background task on failure; when it is non-null, onPostExecute returns at once
   * because the failure has already been handled.
   */
  private Exception exception;

  /**
   * The chosen result; it stays null until a row is tapped, and OK refuses to continue until it is
   * set.
   */
  private SubtitleInfo subtitleInfo;

  private SubtitleInfoAdapter subtitleInfoAdapter;
  private String fileName;

  /**
   * Shows the spinner and starts the search; if the task fails to start, the dialog is dismissed.
   */
  private void fetchSubtitleList(String movieName) {
    progressBar.setVisibility(View.VISIBLE);
    try {
      new SubtitleSearchTask().execute(movieName);
    } catch (Exception e) {
      dismiss();
      e.printStackTrace();
    }
  }

  private void setUp() {
    fetchSubtitleList(fileName);
  }

  private void showToast(String display) {
    Toast.makeText(getContext(), display, Toast.LENGTH_SHORT).show();
  }

  /**
   * Handles a row tap by remembering that item and making it the only checked one, then redrawing.
   * For example, pos 2 in a five-item list checks item 2 and unchecks items 0, 1, 3 and 4. The
   * adapter exists only after a non-empty search result.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onSubtitleSelected(SubtitleInfoOffset subtitleInfoOffset) {
    List<SubtitleInfo> subtitleList = subtitleInfoAdapter.getList();
    subtitleInfo = subtitleList.get(subtitleInfoOffset.pos);
    for(int i=0;i<subtitleList.size();i++){
      SubtitleInfo subtitleInfo=subtitleList.get(i);
      if(i==subtitleInfoOffset.pos) {
        subtitleInfo.setIsChecked(true);
      } else{
         subtitleInfo.setIsChecked(false);
      }
    }
    subtitleInfoAdapter.refreshAdapter();

  }

  /**
   * OK with a selection dismisses the dialog and passes the link and movie name to the listener;
   * with no selection it only shows a toast. Cancel dismisses the dialog and notifies the
   * listener.
   */
  @Override
  public void onClick(View view) {
    int id = view.getId();
    switch (id) {
      case R.id.tv_ok:
        if (subtitleInfo != null) {
          dismiss();
          subtitleListener.onSubtitleProcessInCaseOnline(subtitleInfo.downlaodLink,subtitleInfo.movieName);
        } else {
          showToast("Please select the subtitle file");
        }
        break;
      case R.id.tv_cancel:
        dismiss();
        subtitleListener.onDismiss();
        break;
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
        .inflate(R.layout.subtitle_online_view, container);
    // The arguments must hold the movie name under "intent_data_key"; if there are no arguments,
    // this throws NullPointerException.
    fileName=getArguments().getString("intent_data_key");
    ButterKnife.bind(this, view);
    tvOk.setOnClickListener(this::onClick);
    tvCancel.setOnClickListener(this::onClick);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      progressBar.setIndeterminateTintList(ColorStateList.valueOf(
          ThemeStore.accentColor(getContext())));
    }
    // Runs after ButterKnife.bind because the search touches progressBar.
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
   * Registers only while the fragment is started, so SubtitleInfoOffset events reach
   * onSubtitleSelected only while the list is visible.
   */
  @Override
  public void onStart() {
    super.onStart();
    AppEventBus.getInstance().getEventBus().register(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    AppEventBus.getInstance().getEventBus().unregister(this);
  }

  /**
   * Sizes frame_dialog to 90% of the activity's visible window frame in each dimension; the
   * context must be an Activity.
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

  public void setOnSubtitleListener(SubtiteDialogFragment.SubtitleClickListener subtileListener) {
    this.subtitleListener = subtileListener;
  }

  /**
   * An inner, non-static class, so it can reach the fragment's views, listener and exception
   * field.
   */
  public class SubtitleSearchTask extends AsyncTask<String, Void, List<SubtitleInfo>> {

    private List<SubtitleInfo> subtitleInfos;

    @Override
    protected void onPreExecute() {
      progressBar.setVisibility(View.VISIBLE);
      super.onPreExecute();
    }

    /**
     * Runs on a background thread. It builds the subtitle service from the app's network manager
     * and performs a blocking search for English subtitles, inserting the movie name into the
     * query path unchanged. It returns the response body, which may be null, and returns an empty
     * list only after an exception.
     */
    @Override
    protected List<SubtitleInfo> doInBackground(String... strings) {
      try {
        SubtitleService client = App.getInstance().factory()
            .appNetworkManager()
            .getSubtitleRetrofit().create(
                SubtitleService.class);
        Call<List<SubtitleInfo>> call = client
            .getSubtitle("https://rest.opensubtitles.org/search/query-"+strings[0]+"/sublanguageid-eng");
        return call.execute().body();
      } catch (Exception e) {
        exception = e;
        // The toast, dismissal and spinner update must happen on the main thread, so they are
        // posted with runOnUiThread; this is skipped if the activity is gone or finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
          getActivity().runOnUiThread(() -> {
            // UnknownHostException gets the network message; every other exception gets the
            // generic message.
            if (e instanceof UnknownHostException) {
              showToast(
                  "\"Internet is not working please " + "check your connection settings\"");
            } else {
              showToast("Something went wrong please try again" + " after sometime");
            }
            if (subtitleListener != null) {
              subtitleListener.onDismiss();
              dismiss();
            }
            progressBar.setVisibility(View.GONE);
          });
          e.printStackTrace();
        }
      }
      return Collections.emptyList();
    }

    /**
     * Runs on the main thread. A null or empty result dismisses the dialog and shows a "not found"
     * toast. Otherwise it shows OK and Cancel and binds the results to a new adapter, which
     * onSubtitleSelected then uses.
     */
    @Override
    protected void onPostExecute(List<SubtitleInfo> subtitleList) {
      progressBar.setVisibility(View.GONE);
      if (exception != null) {
        return;
      } else if (subtitleList == null || subtitleList.isEmpty()) {
        if (subtitleListener != null) {
          dismiss();
           subtitleListener.onDismiss();
        }
        if(getContext()!=null){
         Toast.makeText(getContext(),"Subtitle not found",Toast.LENGTH_SHORT).show();
        }
       return;
      }
      tvOk.setVisibility(View.VISIBLE);
      tvCancel.setVisibility(View.VISIBLE);
      subtitleInfoAdapter = new SubtitleInfoAdapter(subtitleList);
      final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
          getContext());
      rvDirectory.setLayoutManager(linearLayoutManager);
      rvDirectory.setAdapter(subtitleInfoAdapter);
    }
  }
}
