/*
 * Abstract base for screens that share a bottom navigation bar, a toolbar and an optional
 * navigation drawer. Subclasses supply their layout through getContentViewId and their own tab id
 * through getNavigationMenuItemId. onCreate inflates and binds the layout, tints the bottom bar
 * with theme colours, adjusts system-window fitting by API level, and inflates the drawer header
 * once. onStart re-checks the current tab each time the screen becomes visible. Tab and drawer
 * selections mostly hand off to Util helpers and send analytics events. onBackPressed closes an
 * open drawer, asks for a second press, then stores the exit time and last tab before finishing.
 */
package com.melvavel.android.ui.bottombar;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvavel.android.App;
import com.melvavel.android.R;
import com.melvavel.android.ga.GAUtils;
import com.melvavel.android.ui.activities.AboutActivity;
import com.melvavel.android.ui.activities.SettingsActivity;
import com.melvavel.android.ui.activities.base.AbsBaseActivity;
import com.melvavel.android.ui.activities.videos.VideoAlbumInfo;
import com.melvavel.android.ui.activities.videos.VideoListActivity;
import com.melvavel.android.util.PreferenceUtil;
import com.melvavel.android.util.Util;
import com.raltebex.appthemehelper.ThemeStore;
import com.raltebex.appthemehelper.util.ATHUtil;
import com.raltebex.appthemehelper.util.NavigationViewUtil;
import com.raltebex.appthemehelper.util.ToolbarContentTintHelper;

import java.util.ArrayList;

public abstract class BaseActivity extends AbsBaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * Forwards a category and action pair to the app-wide analytics instance; the drawer handlers
     * below send their events through this.
     */
    public static void sendGAEvent(String category, String action) {
        App.getInstance().factory().getFirebaseAnalytics().sendEvent(category, action);
    }

    public static class BottomNavigationViewHelper {
        public static void disableShiftMode(BottomNavigationView view) {
        }
    }

    /**
     * Set to true at the end of onCreate.
     */
    boolean isOnCreate;
    protected BottomNavigationView navigationBottomView;
    /**
     * Tab name recorded by saveLastTab and saved to preferences when Back finishes the screen; it
     * stays null if saveLastTab was never called.
     */
    private String tab;
    /**
     * True until the first Back press that the drawer doesn't consume. That press only shows the
     * toast, and every later one goes on to finish.
     */
    private boolean isFirstTimeDestory = true;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    /**
     * Nullable because the binding looks up the drawer views as optional, so layouts without them
     * leave these fields null and drawer code checks for that.
     */
    @Nullable
    @BindView(R.id.navigation_view)
    public NavigationView navigationView;

    @Nullable
    @BindView(R.id.drawer_layout)
    public DrawerLayout drawerLayout;

    /**
     * Cached after the first inflation so updateNavigationDrawerHeader never adds a second header.
     */
    private View navigationDrawerHeader;


    /**
     * A ColorStateList uses the first state set that matches. The negated state_checked entry
     * matches unchecked items, so those get normalColor and checked items get selectedColor; for
     * example, with grey and the accent colour, only the active tab's icon is tinted with the
     * accent.
     */
    public static void setItemIconColors(@NonNull BottomNavigationView navigationView, @ColorInt int normalColor, @ColorInt int selectedColor) {
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked}
        };
        int[] colors = new int[]{normalColor, selectedColor};
        navigationView.setItemIconTintList(new ColorStateList(states, colors));
    }

    /**
     * Same two-state mapping as setItemIconColors, applied to the item labels instead of the
     * icons.
     */
    public static void setItemTextColors(@NonNull BottomNavigationView navigationView, @ColorInt int normalColor, @ColorInt int selectedColor) {
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked}
        };
        int[] colors = new int[]{normalColor, selectedColor};
        navigationView.setItemTextColor(new ColorStateList(states, colors));
    }

    @Override
    public void setStatusbarColorAuto() {
        setStatusbarColor(ThemeStore.primaryColor(this));
    }

    /**
     * A theme preference of "light" in any letter case picks the black menu icon. Any other value,
     * including null (equalsIgnoreCase returns false for it), picks the white icon and then passes
     * the toolbar to Util.setNavigationIconColor.
     */
    public void setUpToolBar() {
        String theme = PreferenceUtil.getInstance(this).getTheme();
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        if ("light".equalsIgnoreCase(theme) || "Light".equalsIgnoreCase(theme)) {
            toolbar.setNavigationIcon(R.drawable.ic_menu_black_24dp);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_menu_white_24dp);
            Util.setNavigationIconColor(this, toolbar);
        }
    }

    /**
     * Checks the bottom-bar item whose id the subclass reports as its own tab.
     */
    private void updateNavigationBarState() {
        int actionId = getNavigationMenuItemId();
        selectBottomNavigationBarItem(actionId);
    }

    abstract public int getNavigationMenuItemId();

    /**
     * Inflates only when a navigation view exists and no header has been added yet. The header
     * text reads "Version " plus this app's versionName; if the package lookup throws, the stack
     * trace is printed and the label keeps its layout text.
     */
    private void updateNavigationDrawerHeader() {
        if (navigationDrawerHeader == null && navigationView != null) {
            navigationDrawerHeader = navigationView.inflateHeaderView(R.layout.navigation_drawer_header);
            try {
                PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                ((TextView) navigationDrawerHeader.findViewById(R.id.text)).setText("Version " + packageInfo.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An open drawer takes priority: the press only closes it. Otherwise the first press only
     * warns, and any later press saves the exit time in milliseconds and the last tab before the
     * default Back handling finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(navigationView)) {
            drawerLayout.closeDrawers();
            return;
        }
        if (isFirstTimeDestory) {
            isFirstTimeDestory = false;
            Toast.makeText(BaseActivity.this, "press again to exit", Toast.LENGTH_SHORT).show();
            return;
        }
        PreferenceUtil.getInstance(getApplicationContext()).saveAppExitTime(System.currentTimeMillis());
        PreferenceUtil.getInstance(getApplicationContext()).saveLastState(tab);

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes from the subclass and must be set before ButterKnife.bind, or the
        // required toolbar lookup throws.
        setContentView(getContentViewId());
        ButterKnife.bind(this);
        // The bottom bar is looked up directly rather than through ButterKnife, so every subclass
        // layout needs R.id.bottom_navigation, or the next line throws a NullPointerException.
        navigationBottomView = findViewById(R.id.bottom_navigation);
        navigationBottomView.setOnNavigationItemSelectedListener(this);

        // The accent colour marks the selected item for both icons and labels. Unselected icons
        // use the iconColor attribute, falling back to the secondary text colour, and unselected
        // labels use the primary text colour.
        final int themeColor = ThemeStore.accentColor(this);
        setItemIconColors(navigationBottomView, ATHUtil.resolveColor(this, R.attr.iconColor, ThemeStore.textColorSecondary(this)), themeColor);
        setItemTextColors(navigationBottomView, ThemeStore.textColorPrimary(this), themeColor);

        BottomNavigationViewHelper.disableShiftMode(navigationBottomView);

        setNavigationbarColorAuto();
        // Below API 22 the status bar is made translucent, and fitsSystemWindows is turned off on
        // the drawer, the navigation view and the content container so content draws beneath it.
        // On API 23 and later with a drawer, insets are forwarded only to the navigation view, and
        // a copy with zero system-window insets is returned. On API 22 itself neither branch runs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            Util.setStatusBarTranslucent(getWindow());
            if (drawerLayout != null) drawerLayout.setFitsSystemWindows(false);
            if (navigationView != null) navigationView.setFitsSystemWindows(false);

            if (findViewById(R.id.drawer_content_container) != null) {
                findViewById(R.id.drawer_content_container).setFitsSystemWindows(false);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && drawerLayout != null) {
            // This assumes navigationView is non-null whenever drawerLayout is.
            drawerLayout.setOnApplyWindowInsetsListener((v, insets) -> {
                navigationView.dispatchApplyWindowInsets(insets);
                return insets.replaceSystemWindowInsets(0, 0, 0, 0);
            });
        }

        setStatusbarColorAuto();
        isOnCreate = true;

        // Must come after ButterKnife.bind, since it reads the bound navigationView.
        updateNavigationDrawerHeader();

        Util.removeOnlineTab(navigationBottomView, navigationView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Tints the toolbar's menu items with the theme's primary text colour.
        ToolbarContentTintHelper.handleOnCreateOptionsMenu(this, toolbar, menu, ATHUtil.resolveColor(this, android.R.attr.textColorPrimary));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        // Reselecting the current tab returns without navigating, and an id matched by none of the
        // branches does nothing. Every path returns true, which lets the bar show the tapped item
        // as selected.
        int currentTabId = getNavigationMenuItemId();

        int id = item.getItemId();

        if (currentTabId == id) {
            return true;
        } else if (id == R.id.nav_video_folder_tab) {
            Util.navigateToVideoFolder(GAUtils.BOTTOM_TAB_VIEW, this);
        } else if (id == R.id.nav_all_videos_tab) {
            Util.navigateToAllVideos(GAUtils.BOTTOM_TAB_VIEW, this);
        } else if (id == R.id.nav_music_tab) {
            Util.navigateToMusic(GAUtils.BOTTOM_TAB_VIEW, this);
        } else if (id == R.id.nav_trending_tab) {
            Util.navigateToTrending(GAUtils.BOTTOM_TAB_VIEW, this);
        } else if (id == R.id.nav_learn_tab) {
            Util.navigateToLearn(GAUtils.BOTTOM_TAB_VIEW, this);
        }
        return true;
    }

    public abstract int getContentViewId();

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs on every return to the foreground, so coming back with Back shows this screen's own tab
     * checked again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        updateNavigationBarState();

    }

    /**
     * Requires a non-null drawerLayout. Each call registers a new toggle as a drawer listener, and
     * syncState matches the toolbar icon to the drawer's current open or closed state.
     */
    public void openAndCloseDrawer() {
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
    }

    public void saveLastTab(String previousTab) {
        tab = previousTab;
    }

    /**
     * A menu without this id makes the call a no-op rather than a crash.
     */
    void selectBottomNavigationBarItem(int itemId) {
        MenuItem item = navigationBottomView.getMenu().findItem(itemId);
        if (item != null)
            item.setChecked(true);
    }

    /**
     * Requires both navigationView and drawerLayout to be non-null. Every selection first closes
     * the drawer and returns true. Share, settings and about are posted 200 ms later on the main
     * thread.
     */
    public void setUpNavigationView() {
        int themeColor = ThemeStore.accentColor(this);

        NavigationViewUtil.setItemIconColors(navigationView, ATHUtil.resolveColor(this, R.attr.iconColor), themeColor);
        NavigationViewUtil.setItemTextColors(navigationView, ATHUtil.resolveColor(this, R.attr.iconColor), themeColor);

        navigationView.setNavigationItemSelectedListener(menuItem -> {
            drawerLayout.closeDrawers();
            switch (menuItem.getItemId()) {
                case R.id.nav_theme:
                    Util.navigateToTheme("Hamburger Drawer", this);
                    break;
                case R.id.nav_share:
                    sendGAEvent("Hamburger Drawer", GAUtils.SHARE_OPTION);
                    new Handler().postDelayed(() -> {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        // Shares the app's store listing address as plain text through a chooser.
                        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.melvavel.android");
                        startActivity(Intent.createChooser(intent, "Share via"));
                    }, 200);

                    break;
                case R.id.nav_settings:
                    sendGAEvent("Hamburger Drawer", GAUtils.SETTINGS_OPTION);
                    new Handler().postDelayed(() -> {
                        startActivity(new Intent(this, SettingsActivity.class));
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }, 200);
                    break;
                case R.id.nav_about:
                    sendGAEvent("Hamburger Drawer", "About");
                    new Handler().postDelayed(() -> {
                        startActivity(new Intent(this, AboutActivity.class));
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }, 200);
                    break;
                case R.id.nav_videos_network: {
                    sendGAEvent("Hamburger Drawer", GAUtils.VIDEO_NETWORK);

                    // Opens the video player in network-stream mode with start position 0 and an
                    // empty video list; the flag on the album info is the only input that selects
                    // this mode.
                    VideoAlbumInfo videoAlbumInfo = new VideoAlbumInfo();
                    videoAlbumInfo.isFromNetworkStreamOption = true;
                    VideoListActivity.navigateToVideoPlayer(BaseActivity.this, 0, new ArrayList<>(), videoAlbumInfo);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    break;
                }
                case R.id.nav_filter_duplicate: {
                    Util.navigateFilterVideo("Hamburger Drawer", this);
                }
                break;
                case R.id.nav_trending:

                    Util.navigateToTrending("Hamburger Drawer", this);
                    break;
                case R.id.nav_learn:
                    Util.navigateToLearn("Hamburger Drawer", this);
                    break;
                case R.id.nav_videos:
                    Util.navigateToVideoFolder("Hamburger Drawer", this);
                    break;
                case R.id.nav_all_videos:
                    Util.navigateToAllVideos("Hamburger Drawer", this);
                    break;
                case R.id.nav_library:
                    Util.navigateToMusic("Hamburger Drawer", this);
                    break;
                case R.id.nav_rate_us:

                    sendGAEvent("Hamburger Drawer", "Rating");
                    // Rating is handed to the app-wide factory's rating manager with this
                    // activity.
                    App.getInstance().factory().appRatingManager().showRating(BaseActivity.this);

                    break;
            }
            return true;
        });
    }
}
