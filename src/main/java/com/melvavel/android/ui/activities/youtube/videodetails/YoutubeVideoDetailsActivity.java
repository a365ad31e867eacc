/*
 * Shows the details of one YouTube search result, which arrives as a Parcelable intent extra, and
 * lists related videos under it. onCreate reads the item before anything else because the toolbar
 * and every view read it. It then binds the views, loads the large thumbnail with Glide and asks
 * YoutubeApiServiceManager for videos related to the item's id. Tapping a related video opens
 * another instance of this same screen, so detail screens stack. Three ButterKnife click handlers
 * play the video, share its watch link after a short delay, or hand the id to a floating
 * mini-player service, with a permission screen first when overlays aren't allowed.
 */
package com.melvavel.android.ui.activities.youtube.videodetails;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvavel.android.App;
import com.melvavel.android.R;
import com.melvavel.android.ga.GAUtils;
import com.melvavel.android.ui.activities.base.AbsBaseActivity;
import com.melvavel.android.ui.activities.videos.GetPermission;
import com.melvavel.android.ui.activities.youtube.search.YoutubeApiService;
import com.melvavel.android.ui.activities.youtube.search.YoutubeApiServiceManager;
import com.melvavel.android.ui.activities.youtube.search.YoutubeSearchResultView;
import com.melvavel.android.ui.activities.youtube.search.models.YoutubeSearchItem;
import com.melvavel.android.ui.activities.youtube.trending.YouTubePlayerActivity;
import com.bumptech.glide.Glide;
import com.raltebex.appthemehelper.ThemeStore;

import java.util.List;

public class YoutubeVideoDetailsActivity extends AbsBaseActivity {

    /**
     * Key under which launch stores the item and onCreate reads it back; both sides must use this
     * same constant.
     */
    public static final String BUNDLE_PARAM_YOUTUBE_SEARCH_ITEM = "BUNDLE_PARAM_YOUTUBE_SEARCH_ITEM";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_youtube_video)
    ImageView youtubeVideoImageView;
    @BindView(R.id.itemDurationView)
    TextView durationView;
    @BindView(R.id.search_results_recycler_view)
    YoutubeSearchResultView youtubeSearchResultView;
    @BindView(R.id.loading_progress_bar)
    View loadingView;
    @BindView(R.id.itemVideoTitleView)
    TextView videoTitleView;

    private YoutubeSearchItem youtubeSearchItem;

    /**
     * The intent is built from the application context but started through the given activity, so
     * the new screen opens on the caller's task.
     */
    public static void launch(Activity activity, YoutubeSearchItem youtubeSearchItem) {
        Intent intent = new Intent(activity.getApplicationContext(), YoutubeVideoDetailsActivity.class);
        intent.putExtra(BUNDLE_PARAM_YOUTUBE_SEARCH_ITEM, youtubeSearchItem);
        activity.startActivity(intent);
    }

    /**
     * Must run after the item is read and after ButterKnife.bind, since it uses both the toolbar
     * field and the uploader. With title display turned off, the uploader set as the title is not
     * drawn as title text.
     */
    private void setUpToolbar() {
        toolbar.setBackgroundColor(ThemeStore.primaryColor(this));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(youtubeSearchItem.uploader);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every later step dereferences this item, so a missing extra gives null and fails as soon
        // as setUpToolbar reads the uploader.
        youtubeSearchItem = getIntent().getParcelableExtra(BUNDLE_PARAM_YOUTUBE_SEARCH_ITEM);

        setContentView(R.layout.activity_video_details);
        // Binding has to follow setContentView so the bound ids exist in the window.
        ButterKnife.bind(this);
        setStatusbarColor(ThemeStore.primaryColor(this));
        setUpToolbar();

        Glide.with(getApplicationContext())
                .load(youtubeSearchItem.bigImageUrl)
                .into(youtubeVideoImageView);
        durationView.setText(youtubeSearchItem.duration);
        durationView.setTextColor(getApplicationContext().getResources().getColor(R.color.md_white_1000));

        videoTitleView.setText(youtubeSearchItem.title);

        // The loading view stays visible until one of the two callbacks below hides it.
        loadingView.setVisibility(View.VISIBLE);
        App.getInstance().factory().getFirebaseAnalytics().sendScreenName("Youtube Detail Screen");

        // The related search is keyed by this video's id, and the list is filled with whatever
        // batch onResult delivers.
        YoutubeApiServiceManager.getInstance().searchVideosRelatedTo(youtubeSearchItem.id, new YoutubeApiService.YoutubeSearchResultListener() {
            @Override
            public void onFailure(Throwable exception) {
                loadingView.setVisibility(View.GONE);
                Toast.makeText(YoutubeVideoDetailsActivity.this, "Failed to load youtube videos", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResult(List<YoutubeSearchItem> youtubeSearchItems, String nextPageToken) {
                loadingView.setVisibility(View.GONE);
                youtubeSearchResultView.setSearchResults(youtubeSearchItems);
            }
        });

        // A tapped related video opens a new details screen rather than reloading this one, so
        // Back returns to the previous video.
        youtubeSearchResultView.setYoutubeSearchItemClickListener(new YoutubeSearchResultView.OnYoutubeSearchItemClickListener() {
            @Override
            public void onYoutubeSearchItemClicked(YoutubeSearchItem youtubeSearchItem) {
                YoutubeVideoDetailsActivity.launch(YoutubeVideoDetailsActivity.this, youtubeSearchItem);
            }
        });
    }

    /**
     * Each branch calls onBackPressed first to leave this screen, then starts the next component
     * with the id under the key "YOUTUBE_VIDEO_ID". On API 23 and later, Settings.canDrawOverlays
     * decides the path: without overlay permission the id goes to GetPermission, with it straight
     * to YoutubeMiniPlayerService. Below API 23 the service starts directly.
     */
    @OnClick(R.id.ll_popup_video)
    public void onPopupVideoClicked() {

        App.getInstance().factory().getFirebaseAnalytics().sendEvent("Youtube Detail Screen", "Picture in Picture Mode");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                onBackPressed();
                Intent i = new Intent(this, GetPermission.class);
                i.putExtra("YOUTUBE_VIDEO_ID", youtubeSearchItem.id);
                startActivity(i);
            } else {
                onBackPressed();
                Intent i = new Intent(YoutubeVideoDetailsActivity.this,
                        YoutubeMiniPlayerService.class);
                i.putExtra("YOUTUBE_VIDEO_ID",
                        youtubeSearchItem.id);
                startService(i);
            }
        } else {

            onBackPressed();
            //Below API 23 you don't need to ask permission.
            Intent i = new Intent(YoutubeVideoDetailsActivity.this,
                    YoutubeMiniPlayerService.class);
            i.putExtra("YOUTUBE_VIDEO_ID",
                    youtubeSearchItem.id);
            startService(i);
        }

    }

    @OnClick(R.id.ll_share_video)
    public void onShareUrlClicked() {
        // The Handler is created on the UI thread, so the analytics event and the share chooser
        // run there 200 ms after the tap.
        Handler handler = new Handler();

        handler.postDelayed(() -> {
            App.getInstance().factory().getFirebaseAnalytics().sendEvent("Youtube Detail Screen", GAUtils.SHARE_OPTION);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // The shared text is the video's watch address built from its id.
            intent.putExtra(Intent.EXTRA_TEXT, "https://www.youtube.com/watch?v=" + youtubeSearchItem.id);
            startActivity(Intent.createChooser(intent, "Share via"));
        }, 200);
    }

    /**
     * Opens the full player for this video id; the third argument is passed as an empty string.
     */
    @OnClick(R.id.rl_video_view)
    public void onViewClicked() {
        YouTubePlayerActivity.startInstance(this, youtubeSearchItem.id, "");
    }
}
