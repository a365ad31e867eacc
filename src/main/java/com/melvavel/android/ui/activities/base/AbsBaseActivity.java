package com.melvavel.android.ui.activities.base;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.melvavel.android.R;
import com.melvavel.android.util.PreferenceUtil;
import com.raltebex.appthemehelper.ThemeStore;
import com.raltebex.appthemehelper.util.ATHUtil;
import com.raltebex.appthemehelper.util.ColorUtil;

/**
 * Base of the app's screens: applies the theme chosen in preferences, colours the system bars and
 * asks for the runtime permissions a subclass names in getPermissionsToRequest().
 */
public abstract class AbsBaseActivity extends AppCompatActivity {

    public static final int PERMISSION_REQUEST = 100;

    /**
     * Whether every permission from getPermissionsToRequest() is granted; set before onCreate
     * returns and brought up to date in onResume.
     */
    protected boolean hadPermissions;

    private String[] permissions;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setTheme(ThemeStore.getInstance(this).getThemeResFromPrefValue(PreferenceUtil.getInstance(this).getTheme()));
        // After a theme change (ThemeActivity), the stored text and accent colours are resolved
        // again from the new style, as App does when it starts, and the flag is cleared.
        if (ThemeStore.getInstance(this).shouldChangeThemeAttributes()) {
            ThemeStore.getInstance(this).textColorPrimaryAttr(android.R.attr.textColorPrimary).commit();
            ThemeStore.getInstance(this).textColorSecondaryAttr(android.R.attr.textColorSecondary).commit();
            ThemeStore.getInstance(this).accentColorAttr(R.attr.colorAccent).commit();
            ThemeStore.getInstance(this).setThemeAttributesChanged(false);
        }
        super.onCreate(savedInstanceState);
        permissions = getPermissionsToRequest();
        hadPermissions = hasPermissions();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Asked once per screen creation, so a refusal does not bring the request straight back.
        if (savedInstanceState == null && !hasPermissions()) {
            requestPermissions();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean hasPermissions = hasPermissions();
        if (hasPermissions != hadPermissions) {
            hadPermissions = hasPermissions;
            onHasPermissionsChanged(hasPermissions);
        }
    }

    /**
     * Called from onResume when the permissions went from missing to granted or back.
     */
    protected void onHasPermissionsChanged(boolean hasPermissions) {
    }

    /**
     * The runtime permissions this screen needs; null for none.
     */
    @Nullable
    protected String[] getPermissionsToRequest() {
        return null;
    }

    protected void requestPermissions() {
        if (permissions != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST);
        }
    }

    protected boolean hasPermissions() {
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, R.string.permissions_denied, Toast.LENGTH_LONG).show();
                    return;
                }
            }
            // All granted: onResume, which follows, reports the change.
        }
    }

    /** Shows the layout's toolbar (R.id.toolbar) as the action bar, with the title and Up. */
    protected void setUpToolbarWithUp(CharSequence title) {
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Colours the status bar (and the status bar area a drawer layout draws) and picks dark or
     * light status bar icons to suit the colour.
     */
    public void setStatusbarColor(@ColorInt int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            View content = ((ViewGroup) window.getDecorView().findViewById(android.R.id.content)).getChildAt(0);
            if (content instanceof DrawerLayout) {
                ((DrawerLayout) content).setStatusBarBackgroundColor(color);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setSystemUiFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, ColorUtil.isColorLight(color));
            }
        }
    }

    /**
     * The theme's colorPrimaryDark.
     */
    public void setStatusbarColorAuto() {
        setStatusbarColor(ATHUtil.resolveColor(this, R.attr.colorPrimaryDark, ThemeStore.primaryColor(this)));
    }

    public void setNavigationbarColor(@ColorInt int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(color);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                setSystemUiFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, ColorUtil.isColorLight(color));
            }
        }
    }

    /**
     * A black navigation bar, with light buttons, whatever the theme.
     */
    public void setNavigationbarColorAuto() {
        setNavigationbarColor(Color.BLACK);
    }

    private void setSystemUiFlag(int flag, boolean on) {
        View decorView = getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
    }
}
