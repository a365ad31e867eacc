package com.melvavel.android.ui.activities.videos;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.melvavel.android.ui.activities.youtube.videodetails.YoutubeMiniPlayerService;

/**
 * Asks for the permission to draw over other apps, which the popup players need from API 23 on,
 * then starts the popup with the extras this screen was given and finishes. A "YOUTUBE_VIDEO_ID"
 * extra selects the YouTube mini player; otherwise the video popup (PlayerService) gets
 * "key_current" and "intent_video_album". If the permission is refused, nothing is started.
 */
public class GetPermission extends Activity {
    private static final int REQUEST_OVERLAY_PERMISSION = 3001;

    private boolean canDrawOverlays() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this);
    }

    private void startPopupAndFinish() {
        Class<?> service = getIntent().hasExtra(YoutubeMiniPlayerService.YOUTUBE_VIDEO_ID)
                ? YoutubeMiniPlayerService.class : PlayerService.class;
        Intent intent = new Intent(this, service);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startService(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (canDrawOverlays()) {
            startPopupAndFinish();
        } else if (savedInstanceState == null) {
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName())), REQUEST_OVERLAY_PERMISSION);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_OVERLAY_PERMISSION) {
            return;
        }
        if (canDrawOverlays()) {
            startPopupAndFinish();
        } else {
            finish();
        }
    }
}
