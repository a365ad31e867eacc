/*
 * Prepares the Robolectric world the app runs in and gives test code ways to drive it and look at
 * it. setUp runs before any activity is built: it makes Retrofit call back on the main thread,
 * grants storage, copies the media tree into external storage, adds a Download folder, registers
 * MediaProvider under the "media" authority and scans the files, then gives each MP4 header to the
 * shadow MediaMetadataRetriever. After that, waitFor pumps the main looper until a condition
 * holds, texts reads the visible text in view-tree order and screenshot draws the window to a PNG.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/** What the app's host gives it: sample media in the media stand-in, granted permissions, a way to wait and to look. */
public final class Host {

    /**
     * A relative path, so it resolves against the working directory; AppHost falls back to it when
     * host.media is not set.
     */
    public static final File SAMPLES = new File("stubs/media");

    private Host() {
    }

    /**
     * Copies the media folders of source to external storage, with the public Download folder that a
     * device has, registers the media stand-in over them, grants storage.
     */
    public static MediaProvider setUp(File source) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // This comes first because retrofit2.Platform reads the VM name only when it is first
        // initialized; if any other code loaded Platform earlier, the JVM's own name would stick.
        useMainThreadCallbacks();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File storage = Environment.getExternalStorageDirectory();
        copy(source, storage);
        new File(storage, Environment.DIRECTORY_DOWNLOADS).mkdirs();
        MediaProvider provider = Robolectric.setupContentProvider(MediaProvider.class, "media");
        // The scan runs after the copy, so it sees every copied file.
        provider.scan(storage);
        // This covers code that opens files by path rather than through the provider; those
        // lookups would otherwise find no duration or size.
        registerMetadata(storage);
        return provider;
    }

    /**
     * Retrofit picks its platform once, from the VM's name: on Android ("Dalvik") it calls back on
     * the main thread. Robolectric's JVM has another name, so Retrofit is made to see Android's.
     */
    private static void useMainThreadCallbacks() {
        String name = System.getProperty("java.vm.name");
        // The old name is restored in finally, so only Platform's static initializer sees
        // "Dalvik", even if loading fails.
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // The true flag runs the static initializer now, while the property still says
            // "Dalvik".
            Class.forName("retrofit2.Platform", true, Host.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", name);
        }
    }

    /** The intent the launcher starts the app with. */
    public static Intent launcher() {
        Application app = RuntimeEnvironment.getApplication();
        // This is null when the manifest declares no launcher activity.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Gives the files' header values to the retriever that the code uses on files directly. */
    public static void registerMetadata(File dir) {
        File[] children = dir.listFiles();
        // listFiles gives null for a file or an unreadable folder; such entries are skipped
        // silently.
        if (children == null) return;
        for (File child : children) {
            if (child.isDirectory()) {
                registerMetadata(child);
                continue;
            }
            long[] header = MediaProvider.readMp4Header(child);
            // Files for which readMp4Header gives null are given no metadata. The array is stored
            // as duration, width and height, in that order.
            if (header == null) continue;
            // The shadow looks metadata up by this DataSource, so only a call that opens the same
            // absolute path finds the values.
            DataSource source = DataSource.toDataSource(child.getAbsolutePath());
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(header[0]));
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(header[1]));
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(header[2]));
        }
    }

    private static void copy(File from, File to) throws IOException {
        to.mkdirs();
        File[] children = from.listFiles();
        // Unlike registerMetadata, a source that is not a readable folder stops setUp with an
        // IOException.
        if (children == null) throw new IOException("no folder " + from);
        for (File child : children) {
            File target = new File(to, child.getName());
            // Folders are copied recursively. REPLACE_EXISTING lets a second setUp over the same
            // storage overwrite files instead of failing.
            if (child.isDirectory()) copy(child, target);
            else Files.copy(child.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** Runs the main looper and lets background loaders work until the condition holds (or 10 s pass). */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // idle() runs everything queued on the main looper, including results that background
            // loaders posted since the last pass.
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked only after each idle pass, so it sees the screen as the
            // main thread has updated it.
            if (condition.getAsBoolean()) return true;
            try {
                // The pause gives background threads time to post new work before the next idle
                // pass.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early with false, just as a timeout does.
                return false;
            }
        }
        return false;
    }

    /** The texts that a user sees on the screen, in order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE is dropped together with all its children. Visibility is the
        // only test, so a visible view scrolled off screen is still listed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty and null texts are left out, so for example a cleared label adds nothing.
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, which a window that has not been laid out
        // yet would have; 1 by 1 is used instead.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
