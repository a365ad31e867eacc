/*
 * Builds the launcher activity under Robolectric with native graphics over a copied media tree,
 * waits for its first screen to fill, then prints its visible texts and writes a PNG of it. main
 * runs this one test through JUnit and turns the result into the exit code. start calls
 * LocalServers.start and Host.setUp before building the activity, so the servers, the copied files
 * and the media provider already exist when the activity is created.
 */
package host;

import android.app.Activity;

import com.melvavel.android.ui.activities.videos.VideoFolderActivity;

import java.io.File;

import servers.LocalServers;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app in its host, Robolectric, as a user starts it from the launcher, over
 * the sample media (or the folder named by -Dhost.media), prints what the first screen shows and
 * saves a picture of it as target/start/video_folders.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    public static void main(String[] args) {
        // JUnitCore reads the RunWith annotation, so the Robolectric runner is used even when this
        // class is started as a plain program.
        Result result = JUnitCore.runClasses(AppHost.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        LocalServers.start();
        Host.setUp(new File(System.getProperty("host.media", Host.SAMPLES.getPath())));
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // before anything is read; the launcher intent is the one a tap on the home screen would
        // give it.
        Activity activity = Robolectric.buildActivity(VideoFolderActivity.class, Host.launcher()).setup().get();
        // More than three texts is taken as a loaded folder list; if ten seconds pass, waitFor's
        // false is ignored and whatever is on screen then gets printed.
        Host.waitFor(() -> Host.texts(activity).size() > 3);
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        for (String text : Host.texts(activity)) {
            System.out.println("  " + text);
        }
        File picture = new File("target/start/video_folders.png");
        Host.screenshot(activity, picture);
        System.out.println("Picture: " + picture);
    }
}
