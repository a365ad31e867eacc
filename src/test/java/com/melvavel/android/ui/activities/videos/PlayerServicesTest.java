/*
 * Robolectric tests of the video player's background and popup modes, and of GetPermission.
 * Background play hands the playlist and position to AudioPlayerService, which shows a foreground
 * notification. The popup goes through GetPermission for the overlay permission before reaching
 * PlayerService, and GetPermission also starts YoutubeMiniPlayerService for a video id. Screens
 * are opened as a user would, by tapping texts found in the view tree, and each started intent is
 * taken from Robolectric's queues and delivered by hand. running fills the ActivityManager's
 * running-services list so the app sees the service as up, and the fixed 360x640 dp screen sets
 * the popup's bounds.
 */
package com.melvavel.android.ui.activities.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.melvavel.android.R;
import com.melvavel.android.ui.activities.youtube.videodetails.YoutubeMiniPlayerService;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;

import host.Host;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PlayerServicesTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Host.setUp(Host.SAMPLES);
    }

    /** The next service started, of the given class. */
    private Intent startedService(Class<?> type) {
        Intent next;
        // Drains the application's started-service queue and skips other services, which are lost
        // to later calls. Throws AssertionError if the wanted service was never started.
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) return next;
        }
        throw new AssertionError("not started: " + type);
    }

    /** The next activity the given one started, of the given class (others, like the intro, are skipped). */
    private static Intent started(Activity from, Class<?> type) {
        Intent[] found = new Intent[1];
        // Polls the activity's start queue until an intent of the wanted class shows up. Earlier
        // non-matching intents, such as the intro, are consumed.
        assertTrue(Host.waitFor(() -> {
            Intent next;
            while ((next = shadowOf(from).getNextStartedActivity()) != null) {
                if (next.getComponent().getClassName().equals(type.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        }));
        return found[0];
    }

    /** Taps the view of the given id that holds the given text, under root (e.g. a list row), once it shows. */
    static void tap(View root, int id, String text) {
        // Waits until a visible TextView with exactly this text exists; the text is also the
        // failure message.
        assertTrue(text, Host.waitFor(() -> find(root, text) != null));
        View view = find(root, text);
        while (view.getId() != id) view = (View) view.getParent();
        view.performClick();
    }

    static View find(View view, String text) {
        // Subtrees that are INVISIBLE or GONE are skipped whole, so hidden copies of a text never
        // match.
        if (view.getVisibility() != View.VISIBLE) return null;
        // contentEquals needs the whole text to match, so "Movies" does not match "Movies ( 2 )".
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first in child order; the first match wins.
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The folders screen, a tap on the Movies folder, a tap on a video: the player, as the app opens it (the screens under it stopped). */
    static VideoPlayActivity openPlayer(String video) {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = Host.launcher();
        ActivityController<VideoFolderActivity> folders = Robolectric.buildActivity(VideoFolderActivity.class, launcher).setup();
        // The Movies folder row opens VideoListActivity.
        tap(folders.get().getWindow().getDecorView(), R.id.linear_video_folder, "Movies");
        ActivityController<VideoListActivity> list = Robolectric.buildActivity(VideoListActivity.class,
                started(folders.get(), VideoListActivity.class)).setup();
        // Each screen is paused and stopped before the next one opens, so that only the newest
        // screen is resumed, as on a device.
        folders.pause().stop();
        tap(list.get().getWindow().getDecorView(), R.id.linear_video_content, video);
        list.pause().stop();
        return Robolectric.buildActivity(VideoPlayActivity.class, started(list.get(), VideoPlayActivity.class)).setup().get();
    }

    /** Tells the app's isMyServiceRunning checks that this service runs. */
    private void running(Class<?> service) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, service);
        // setServices replaces the whole list, so a later call for another service drops this one.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
    }

    @Test
    public void backgroundPlayGoesOnWithTheListAndPositionAndItsNotificationLeadsBack() throws Exception {
        VideoPlayActivity player = openPlayer("Ocean.mp4");
        // The window index is kept so it can be compared with where the service and the reopened
        // player continue.
        int window = player.player.getCurrentWindowIndex();
        // Seeks to 2000 ms so the position can be checked after the hand-off, within 100 ms.
        player.player.seekTo(window, 2000);
        player.findViewById(R.id.iv_background_play).performClick();
        assertTrue(player.isFinishing());

        ServiceController<AudioPlayerService> started = Robolectric.buildService(AudioPlayerService.class,
                startedService(AudioPlayerService.class)).create().startCommand(0, 1);
        AudioPlayerService service = started.get();
        running(AudioPlayerService.class);
        assertEquals(window, service.player.getCurrentWindowIndex());
        assertEquals(2000, service.player.getCurrentPosition(), 100);
        assertTrue(service.player.getPlayWhenReady());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification may be posted after the start command returns, so it is awaited by
        // NOTIFICATION_ID.
        assertTrue(Host.waitFor(() -> shadowOf(notifications).getNotification(AudioPlayerService.NOTIFICATION_ID) != null));
        Notification notification = shadowOf(notifications).getNotification(AudioPlayerService.NOTIFICATION_ID);
        assertEquals("Ocean.mp4", notification.extras.getString(Notification.EXTRA_TITLE));
        // The posted notification must be the same one passed to startForeground.
        assertEquals(notification, shadowOf(service).getLastForegroundNotification());

        // its pause control pauses the service's player
        for (Notification.Action action : notification.actions) {
            // Actions are matched by title, and only the one titled Pause is sent.
            if (action.title.toString().equals("Pause")) action.actionIntent.send();
        }
        assertTrue(Host.waitFor(() -> !service.player.getPlayWhenReady()));
        // paused, the service leaves the foreground and keeps its notification, which can now be dismissed
        assertTrue(shadowOf(service).isForegroundStopped());
        assertNotNull(shadowOf(notifications).getNotification(AudioPlayerService.NOTIFICATION_ID));

        // a tap on it opens the player again at that place, with the folder, and stops the service
        Intent back = shadowOf(notification.contentIntent).getSavedIntent();
        VideoPlayActivity again = Robolectric.buildActivity(VideoPlayActivity.class, back).setup().get();
        // Opening the player from the notification stops AudioPlayerService, which shows up in the
        // stopped-service queue.
        assertEquals(AudioPlayerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(window, again.player.getCurrentWindowIndex());
        long at = again.player.getCurrentPosition();
        // The range 1900 to 3000 allows for a little drift below 2000 and for playback running on
        // before the pause.
        assertTrue(String.valueOf(at), at >= 1900 && at < 3000);
        again.findViewById(R.id.iv_browse).performClick();
        // The browse button lists the folder; the Movies entry with its count shows that the
        // folder came back with the player.
        assertTrue(Host.texts(again).contains("Movies ( 2 )"));

        // a second start plays on in the foreground with the one notification; once destroyed, nothing of the service is left
        started.startCommand(0, 2);
        // A second start (startId 2) on the same controller must repost under NOTIFICATION_ID and
        // leave the service in the foreground again.
        assertTrue(Host.waitFor(() -> shadowOf(notifications).getNotification(AudioPlayerService.NOTIFICATION_ID) != null
                && !shadowOf(service).isForegroundStopped()));
        started.destroy();
        // destroy must clear the static audioPlayerService field.
        assertNull(AudioPlayerService.audioPlayerService);
        // No receiver for the pause action may stay registered once the service is destroyed.
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            assertFalse(receiver.intentFilter.hasAction("com.google.android.exoplayer.pause"));
        }
    }

    @Test
    public void popupGetsThePermissionThenPlaysAndListTapsGoToIt() throws Exception {
        VideoPlayActivity player = openPlayer("Ocean.mp4");
        int window = player.player.getCurrentWindowIndex();
        player.player.seekTo(window, 1500);
        player.findViewById(R.id.iv_pip).performClick();
        assertTrue(player.isFinishing());

        // The pip button starts GetPermission, which asks for the overlay permission because it
        // has not been granted yet.
        GetPermission permission = Robolectric.buildActivity(GetPermission.class, started(player, GetPermission.class)).setup().get();
        Intent ask = shadowOf(permission).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        assertEquals("package:" + app.getPackageName(), ask.getDataString());
        // While the settings request is open, the activity waits instead of finishing.
        assertFalse(permission.isFinishing());
        // The permission is granted in ShadowSettings before RESULT_OK arrives, so GetPermission
        // finds it granted and moves on to PlayerService.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(permission).receiveResult(ask, Activity.RESULT_OK, null);
        assertTrue(permission.isFinishing());

        PlayerService popup = Robolectric.buildService(PlayerService.class, startedService(PlayerService.class)).create().startCommand(0, 1).get();
        running(PlayerService.class);
        // The popup's view is added through the window manager, so it is attached, and it renders
        // the service's own player.
        assertTrue(popup.playerView.isAttachedToWindow());
        assertEquals(popup.player, popup.playerView.getPlayer());
        assertEquals(window, popup.player.getCurrentWindowIndex());
        assertEquals(1500, popup.player.getCurrentPosition(), 100);

        // dragged down past the lowest place it may take, it stays there
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) popup.playerView.getRootView().getLayoutParams();
        long t = SystemClock.uptimeMillis();
        // low is the screen height minus twice the window height minus 5. For example, scrnHeight
        // 1280 and height 300 give 675.
        int low = popup.scrnHeight - 2 * at.height - 5;
        // The gesture goes down at raw y 0, so moving to raw y low - at.y shifts the window by
        // exactly that amount, onto low.
        popup.playerView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 0, 0));
        popup.playerView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, low - at.y, 0));
        assertEquals(low, at.y);
        // A move far past the edge, to raw y 2000, is checked only as at.y >= low; the exact y
        // there is not fixed.
        popup.playerView.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 100, 2000, 0));
        assertTrue(String.valueOf(at.y), at.y >= low);

        // a tap in the all-videos list plays that list in the popup from the tapped video; no player screen opens
        ActivityController<VideoListActivity> all = Robolectric.buildActivity(VideoListActivity.class,
                new Intent(app, VideoListActivity.class).putExtra("from_all_videos", true)).setup();
        tap(all.get().getWindow().getDecorView(), R.id.linear_video_content, "Birthday.mp4");
        // The popup now holds all four entries of the all-videos list, positioned at the tapped
        // one.
        assertEquals(4, popup.parcelableArrayList.size());
        assertEquals("Birthday.mp4", popup.parcelableArrayList.get(popup.player.getCurrentWindowIndex()).videoName);
        assertTrue(popup.player.getPlayWhenReady());
        all.pause().stop();

        // the recent row (the video the player screen left) goes to the popup's entry of it, from the start
        Intent launcher = Host.launcher();
        // A fresh launcher screen shows a recent row for Ocean.mp4, the video the player screen
        // left.
        VideoFolderActivity folders = Robolectric.buildActivity(VideoFolderActivity.class, launcher).setup().get();
        tap(folders.getWindow().getDecorView(), R.id.linear_video_content, "Ocean.mp4");
        assertEquals("Ocean.mp4", popup.parcelableArrayList.get(popup.player.getCurrentWindowIndex()).videoName);
        assertEquals(4, popup.parcelableArrayList.size());
        // The position is back near 0 rather than the 1500 set earlier.
        assertEquals(0, popup.player.getCurrentPosition(), 100);
        Intent next;
        // The whole queue is drained to prove that none of the tap handlers above started
        // VideoPlayActivity.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            assertFalse(next.toString(), next.getComponent() != null && next.getComponent().getClassName().equals(VideoPlayActivity.class.getName()));
        }
    }

    @Test
    public void getPermissionStartsTheYoutubeMiniPlayerForAVideoIdAndNothingWhenRefused() {
        ShadowSettings.setCanDrawOverlays(true);
        // The permission is already granted, so GetPermission starts the mini player at once,
        // passes YOUTUBE_VIDEO_ID through and finishes.
        GetPermission granted = Robolectric.buildActivity(GetPermission.class,
                new Intent(app, GetPermission.class).putExtra("YOUTUBE_VIDEO_ID", "dQw4w9WgXcQ")).setup().get();
        assertEquals("dQw4w9WgXcQ", startedService(YoutubeMiniPlayerService.class).getStringExtra("YOUTUBE_VIDEO_ID"));
        assertTrue(granted.isFinishing());

        ShadowSettings.setCanDrawOverlays(false);
        GetPermission refused = Robolectric.buildActivity(GetPermission.class,
                new Intent(app, GetPermission.class).putExtra("key_current", 1)).setup().get();
        Intent ask = shadowOf(refused).getNextStartedActivityForResult().intent;
        shadowOf(refused).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertTrue(refused.isFinishing());
        // startedService took the mini player intent above, so an empty queue means the refused
        // run started no service.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
