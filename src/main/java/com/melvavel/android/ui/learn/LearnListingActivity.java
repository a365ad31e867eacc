/*
 * Shows the videos of one learning category, picked by a title passed in the intent. The activity
 * binds its views, sets the toolbar title from that category, and then parses the learn data JSON
 * stored in preferences. It finds the first category whose name matches the title and hands that
 * category's items to a LearnListingAdapter in a vertical list. An ad container is then set up
 * from a preference flag.
 */
package com.melvavel.android.ui.learn;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melvavel.android.R;
import com.melvavel.android.model.LearnListingData;
import com.melvavel.android.ui.activities.base.AbsBaseActivity;
import com.melvavel.android.util.PreferenceUtil;
import com.melvavel.android.util.Util;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

import java.util.List;

public class LearnListingActivity extends AbsBaseActivity {
    @BindView(R.id.rv_listing_videos)
    RecyclerView rvListingVideos;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private String categoryTitle;
    Unbinder bind;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.learn_listng_activity);
        bind = ButterKnife.bind(this);
        Intent intent = getIntent();
        // The key must match the one LearnMainScreenViewHolder puts, and the value is that tile's
        // title; with no extra it stays null and no list is built.
        categoryTitle = intent.getStringExtra("intent_data_key");
        // This runs after binding and after categoryTitle is read, because setUpToolBar uses both
        // the bound toolbar and the title.
        setUpToolBar();
        showData();
        boolean premiumUser = PreferenceUtil.getInstance(this).getHomePageAd();
        AdView adView = new AdView(this);
        LinearLayout adViewContainer = findViewById(R.id.adView);
        Util.showAdd(adView, adViewContainer, premiumUser);
    }

    private void showData() {
        // The list stays null when no category name matches, and the adapter then reports zero
        // items.
        List<LearnListingData.CategoriesItemData> categoriesItemDataList = null;
        if (categoryTitle != null) {
            LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            rvListingVideos.setLayoutManager(manager);
            String learnData = PreferenceUtil.getInstance(this).getLearnData();
            // Gson returns null for a null JSON string, so the null check below also covers the
            // case where nothing has been stored yet.
            LearnListingData learnListingData = new Gson().fromJson(learnData, LearnListingData.class);
            if (learnListingData != null) {
                for (int i = 0; i < learnListingData.categoriesDataList.size(); i++) {
                    LearnListingData.CategoriesData categoriesData = learnListingData.categoriesDataList.get(i);
                    // The match is exact and case-sensitive, so the tile title must equal
                    // categoryName character for character.
                    if (categoryTitle.equals(categoriesData.categoryName)) {
                        categoriesItemDataList = categoriesData.categoriesItemDataList;
                        break;
                    }
                }
                LearnListingAdapter adapter = new LearnListingAdapter(categoriesItemDataList);
                rvListingVideos.setAdapter(adapter);

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This clears the bound fields set in onCreate, so none of the views may be used after
        // this point.
        bind.unbind();
    }

    public void setUpToolBar() {
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(this);
        preferenceUtil.getTheme();
        // setSupportActionBar must run before getSupportActionBar(), or the latter gives no action
        // bar to enable the up arrow on.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(categoryTitle);
    }
}
