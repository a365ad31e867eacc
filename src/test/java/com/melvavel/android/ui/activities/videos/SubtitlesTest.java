package com.melvavel.android.ui.activities.videos;

import static com.melvavel.android.ui.activities.videos.PlayerServicesTest.openPlayer;
import static com.melvavel.android.ui.activities.videos.PlayerServicesTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import com.melvavel.android.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import host.Host;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SubtitlesTest {
    private static final String SRT = "1\n00:00:01,000 --> 00:00:03,500\nThe tide turned.\n\n2\n00:00:04,000 --> 00:00:06,800\nBy <i>morning</i>\nthe shore was grey.\n";

    private File storage;

    @Before
    public void setUp() throws Exception {
        Host.setUp(Host.SAMPLES);
        storage = Environment.getExternalStorageDirectory();
        Files.write(new File(storage, "Movies/Ocean.srt").toPath(), SRT.getBytes(StandardCharsets.UTF_8));
    }

    /** The cue text the player screen shows once the player is at the given place. */
    private static String captionAt(VideoPlayActivity player, long position) {
        player.player.seekTo(player.player.getCurrentWindowIndex(), position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return player.subTitleView.getText().toString();
    }

    private static View dialog(VideoPlayActivity player, String tag) {
        assertTrue(Host.waitFor(() -> player.getSupportFragmentManager().findFragmentByTag(tag) != null));
        return ((DialogFragment) player.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    @Test
    public void aSubtitleFilePickedInTheFolderBrowserShowsItsCues() {
        VideoPlayActivity player = openPlayer("Ocean.mp4");
        player.findViewById(R.id.iv_settings).performClick();
        player.findViewById(R.id.tv_subtitle).performClick();
        View browser = dialog(player, "fragment_subtitle_offline");
        tap(browser, R.id.tv_dir_name, "Movies");
        tap(browser, R.id.tv_dir_name, "Ocean.srt");
        assertTrue(Host.waitFor(() -> player.getSupportFragmentManager().findFragmentByTag("fragment_subtitle_offline") == null));
        assertTrue(player.player.getPlayWhenReady());
        assertEquals("The tide turned.", captionAt(player, 1500));
        assertEquals("", captionAt(player, 3700));
        assertEquals("By morning\nthe shore was grey.", captionAt(player, 5000));
    }
}
