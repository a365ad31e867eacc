/*
 * The learn tab screen, which shows a two-column grid of fixed category tiles. It uses
 * BaseActivity for the toolbar, drawer and navigation. It binds the RecyclerView, fills the grid
 * through LearnMainScreenAdapter with GridSpacingItemDecoration spacing, sets up the ad container
 * and records "learn" as the last tab. Tapping a tile opens LearnListingActivity with that tile's
 * title.
 */
package com.melvavel.android.ui.learn;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melvavel.android.R;
import com.melvavel.android.ui.bottombar.BaseActivity;
import com.melvavel.android.util.PreferenceUtil;
import com.melvavel.android.util.Util;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class LearnMainActivity extends BaseActivity {
    @BindView(R.id.rv_learn_videos)
    RecyclerView rvLearnVideos;
    private Unbinder bind;
    /**
     * Each title is sent as the intent extra and compared exactly against category names in the
     * stored learn data, so a changed title no longer finds its category; the int is the drawable
     * shown on the tile.
     */
    MainScreenModel[] mainScreenModelArray = {
            new MainScreenModel("Tense", R.drawable.learn_tense),
            new MainScreenModel("Idoms", R.drawable.daily_use_idioms),
            new MainScreenModel("Has/Have Series", R.drawable.has_have_series),
            new MainScreenModel("Modals", R.drawable.modals)};

    @Override
    public int getContentViewId() {
        return R.layout.learn_main_activity;
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.nav_learn_tab;
    }
    private void showMain() {
        List<MainScreenModel> mainScreenModelList = new ArrayList<>();
        for (int i = 0; i < mainScreenModelArray.length; i++) {
            mainScreenModelList.add(mainScreenModelArray[i]);
        }
        // Grid column count. The decoration below takes the same count, or the offsets fall in the
        // wrong columns.
        int count = 2;
        GridLayoutManager layoutManager = new GridLayoutManager(this,count, LinearLayoutManager.VERTICAL, false);
        rvLearnVideos.setLayoutManager(layoutManager);
        // Thirty dp is converted to pixels so the gap looks the same size on any screen density.
        int spacingDp = 30;
        int padding = Util.convertDpToPixel(spacingDp, this);
        // With includeEdge false and 2 columns, the converted spacing is split into a half gap on
        // each inner side, and only rows after the first get top space.
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(count, padding, false);
        rvLearnVideos.addItemDecoration(decoration);
        LearnMainScreenAdapter adapter = new LearnMainScreenAdapter(mainScreenModelList);
        rvLearnVideos.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpToolBar();
        setTitle(R.string.learn_english);
        openAndCloseDrawer();
        setUpNavigationView();
        navigationView.setCheckedItem(R.id.nav_learn);
        // Binding must happen before showMain(), which uses rvLearnVideos.
        bind = ButterKnife.bind(this);
        showMain();
        boolean premiumUser = PreferenceUtil.getInstance(this).getHomePageAd();
        AdView adView = new AdView(this);
        LinearLayout adViewContainer = findViewById(R.id.adView);
        Util.showAdd(adView,adViewContainer,premiumUser);
        saveLastTab("learn");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bind.unbind();
    }
}
