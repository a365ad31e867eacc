/*
 * Robolectric tests of the player's subtitle paths: a file picked in the offline folder browser, a
 * file found by the online search and downloaded, a WebVTT file passed straight to the player, and
 * the two failures of the online path. Each test opens Ocean.mp4 through openPlayer from
 * PlayerServicesTest. It then works the settings panel or calls the activity's subtitle methods,
 * and reads the caption view at chosen positions through captionAt. setUp writes the SRT sample
 * into Movies before every test, so the folder browser always has a subtitle file to list next to
 * the video.
 */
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
    /**
     * Two cues, from 1.0 to 3.5 s and from 4.0 to 6.8 s. The second holds an italic tag and a line
     * break, so the tests can check that markup is dropped and the break is kept.
     */
    private static final String SRT = "1\n00:00:01,000 --> 00:00:03,500\nThe tide turned.\n\n2\n00:00:04,000 --> 00:00:06,800\nBy <i>morning</i>\nthe shore was grey.\n";

    /**
     * External storage root prepared by Host.setUp: the SRT is written under it, and the
     * downloaded file is looked for under it.
     */
    private File storage;

    @Before
    public void setUp() throws Exception {
        Host.setUp(Host.SAMPLES);
        storage = Environment.getExternalStorageDirectory();
        // Written after Host.setUp so the file lands in the storage that setUp has just prepared.
        Files.write(new File(storage, "Movies/Ocean.srt").toPath(), SRT.getBytes(StandardCharsets.UTF_8));
    }

    /** The cue text the player screen shows once the player is at the given place. */
    private static String captionAt(VideoPlayActivity player, long position) {
        // Seeks inside the current window, so only the position changes and not the video. The 100
        // ms of main-looper time let the player render the cue for that position before the view
        // is read; without it the view can still hold the previous cue.
        player.player.seekTo(player.player.getCurrentWindowIndex(), position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return player.subTitleView.getText().toString();
    }

    private static View dialog(VideoPlayActivity player, String tag) {
        // Fails the test if the fragment never appears under its tag. Once it does, its dialog's
        // decor view is returned so tap can search the dialog's rows.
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
        // Picking a file must close the browser.
        assertTrue(Host.waitFor(() -> player.getSupportFragmentManager().findFragmentByTag("fragment_subtitle_offline") == null));
        // Picking a file must also leave playback running.
        assertTrue(player.player.getPlayWhenReady());
        assertEquals("The tide turned.", captionAt(player, 1500));
        // 3.7 s falls in the gap between the first cue's end at 3.5 s and the second cue's start
        // at 4.0 s, so the view must be empty.
        assertEquals("", captionAt(player, 3700));
        // The italic tag is gone and the line break stays.
        assertEquals("By morning\nthe shore was grey.", captionAt(player, 5000));
    }

    /** Settings, "subtitle online", a title typed and OK: the search dialog. */
    private static View searchOnline(VideoPlayActivity player, String title) {
        player.findViewById(R.id.iv_settings).performClick();
        player.findViewById(R.id.tv_subtitle_online).performClick();
        ((EditText) player.findViewById(R.id.ed_network_stream)).setText(title);
        player.findViewById(R.id.tv_ok).performClick();
        // The results dialog opened by the OK press.
        return dialog(player, "fragment_subtitle_online");
    }

    @Test
    public void aSubtitleFoundOnlineIsDownloadedAndShown() throws Exception {
        // Starts the local servers that the search and the download go to.
        servers.LocalServers.start();
        VideoPlayActivity player = openPlayer("Ocean.mp4");
        View results = searchOnline(player, "ocean drift");
        tap(results, R.id.rl_subtile, "Ocean.Drift.2019.720p.BluRay.x264.srt");
        tap(results, R.id.tv_ok, "OK");
        assertTrue(Host.waitFor(() -> "Subtitle file is available in download folder".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.GONE, player.progressBar.getVisibility());
        // The assertion expects the saved file under the Download folder with the name "Ocean
        // Drift.srt".
        assertTrue(new File(storage, "Download/Ocean Drift.srt").isFile());
        // This text differs from the local SRT's cue at 5 s, so it proves the captions come from
        // the downloaded file.
        assertEquals("By morning the shore was a thin grey line.", captionAt(player, 5000));
    }

    @Test
    public void webVttCuesFollowThePlayerUntilTheNextVideoDetachesThem() throws Exception {
        File vtt = new File(storage, "Movies/Ocean.VTT");
        // The extension is in capitals. The file has a NOTE block, a cue with the identifier
        // "intro", a cue setting after the times and a voice span, and all of these must be
        // skipped or stripped for the first cue to read "Hello there".
        Files.write(vtt.toPath(), ("WEBVTT\n\nNOTE a comment\n\nintro\n00:00:01.500 --> 00:00:02.500 align:middle\n<v Sam>Hello</v> there\n\n"
                + "00:01:00.000 --> 01:00:00.000\nLater\n").getBytes(StandardCharsets.UTF_8));
        VideoPlayActivity player = openPlayer("Ocean.mp4");
        // Called directly, without the settings panel or the browser.
        player.onSubtitleProcess(vtt.getPath());
        // The condition never holds and the result is ignored, so the call only gives queued work
        // the time waitFor waits.
        Host.waitFor(() -> false);
        assertEquals("Hello there", captionAt(player, 2000));
        // 1.0 s is before the first cue's start at 1.5 s.
        assertEquals("", captionAt(player, 1000));
        // the other video of the folder plays: its tracks change, and the captions stop
        player.player.seekTo(1 - player.player.getCurrentWindowIndex(), 2000);
        Host.waitFor(() -> false);
        // Empty even at 2 s, so the cues no longer follow the player.
        assertEquals("", captionAt(player, 2000));
    }

    @Test
    public void noResultAndAFailedDownloadAreToldAndShowNothing() {
        servers.LocalServers.start();
        VideoPlayActivity player = openPlayer("Ocean.mp4");
        searchOnline(player, "no such film");
        // A search with no match only shows a toast.
        assertTrue(Host.waitFor(() -> "Subtitle not found".equals(ShadowToast.getTextOfLatestToast())));
        // No results dialog is left behind after a search with no match.
        assertNull(player.getSupportFragmentManager().findFragmentByTag("fragment_subtitle_online"));

        // Called directly with a download link that must fail. The caption check below then shows
        // that nothing was attached.
        player.onSubtitleProcessInCaseOnline("https://dl.opensubtitles.org/en/download/filead/missing.gz", "Missing");
        assertTrue(Host.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Something went wrong")));
        // The progress bar is hidden again after the failure as well as after a success.
        assertEquals(View.GONE, player.progressBar.getVisibility());
        assertEquals("", captionAt(player, 2000));
    }
}
