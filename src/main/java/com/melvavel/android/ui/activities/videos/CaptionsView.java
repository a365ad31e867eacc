package com.melvavel.android.ui.activities.videos;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.android.exoplayer2.SimpleExoPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A TextView that shows the subtitle cue at the player's position. A source is a local SubRip or
 * WebVTT file, or an http(s) link fetched with DownloadFile (a gzipped file, saved unpacked under
 * Download/). It follows the player only between onAttachedToWindow and onDetachedFromWindow,
 * which the player screen also calls directly to start and stop it; detaching clears the text.
 */
public class CaptionsView extends TextView {

    /**
     * Told once per source, on the main thread. No language is known for a source, so the
     * language is always 0.
     */
    public interface CaptionsViewLoadListener {
        void onCaptionLoadSuccess(@Nullable String subtitleLabel, int language);

        void onCaptionLoadFailed(Throwable error, @Nullable String subtitleLabel, int language);
    }

    public enum CMime {
        SUBRIP, WEBVTT
    }

    private static final long UPDATE_INTERVAL_MS = 50;
    /**
     * [hh:]mm:ss followed by "," (SubRip) or "." (WebVTT) and the milliseconds.
     */
    private static final Pattern TIME = Pattern.compile("(?:(\\d+):)?(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3})");
    private static final Pattern TAG = Pattern.compile("<[^>]*>|\\{\\\\[^}]*\\}");

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SimpleExoPlayer player;
    private CaptionsViewLoadListener loadListener;
    private List<Cue> cues = Collections.emptyList();
    private boolean following;
    /**
     * Counts the sources set; a load that finishes after a newer source was set is dropped.
     */
    private int generation;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!following || player == null || cues.isEmpty()) {
                return;
            }
            showCueAt(player.getCurrentPosition());
            postDelayed(this, UPDATE_INTERVAL_MS);
        }
    };

    public CaptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
        restartTicker();
    }

    public void setCaptionsViewLoadListener(CaptionsViewLoadListener listener) {
        this.loadListener = listener;
    }

    /**
     * Drops the cues shown now and loads the new source in the background. name labels the
     * source; for a download it is also the saved file's name.
     */
    public void setCaptionsSource(Uri uri, final CMime mime, @Nullable final String name) {
        final int myGeneration = ++generation;
        cues = Collections.emptyList();
        setText("");
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            new DownloadFile(getContext(), new DownloadCallback() {
                private boolean failed;

                @Override
                public void onDownload(File file) {
                    // DownloadFile reports here even after a failure, with no file or a partial one.
                    if (!failed && file != null) {
                        load(file, mime, name, myGeneration);
                    }
                }

                @Override
                public void onFail(Exception e) {
                    failed = true;
                    mainHandler.post(() -> deliver(myGeneration, null, e, name));
                }
            }, name).execute(uri.toString());
        } else {
            // Local paths come as Uri.parse(path), so the whole string is the path.
            File file = "file".equalsIgnoreCase(scheme) ? new File(uri.getPath()) : new File(uri.toString());
            load(file, mime, name, myGeneration);
        }
    }

    private void load(final File file, final CMime mime, @Nullable final String name, final int myGeneration) {
        new Thread(() -> {
            try {
                List<Cue> parsed = parse(file, mime);
                mainHandler.post(() -> deliver(myGeneration, parsed, null, name));
            } catch (IOException | RuntimeException e) {
                mainHandler.post(() -> deliver(myGeneration, null, e, name));
            }
        }, "CaptionsView-load").start();
    }

    private void deliver(int myGeneration, @Nullable List<Cue> parsed, @Nullable Throwable error, @Nullable String name) {
        if (myGeneration != generation) {
            return;
        }
        if (parsed != null) {
            cues = parsed;
            restartTicker();
            if (loadListener != null) {
                loadListener.onCaptionLoadSuccess(name, 0);
            }
        } else if (loadListener != null) {
            loadListener.onCaptionLoadFailed(error, name, 0);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        following = true;
        restartTicker();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        following = false;
        removeCallbacks(ticker);
        setText("");
    }

    private void restartTicker() {
        removeCallbacks(ticker);
        if (following) {
            post(ticker);
        }
    }

    private void showCueAt(long positionMs) {
        StringBuilder text = new StringBuilder();
        for (Cue cue : cues) {
            if (cue.startMs > positionMs) {
                break;
            }
            if (positionMs < cue.endMs) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(cue.text);
            }
        }
        if (!text.toString().contentEquals(getText())) {
            setText(text);
        }
    }

    /**
     * Blocks are separated by blank lines. A block is a cue when one of its lines holds
     * "start --> end"; the lines after it are the text, with markup tags removed. Other blocks
     * (SubRip numbers on their own, the WebVTT header, NOTE, STYLE and REGION blocks) are skipped.
     * A file with no cue at all is an error.
     */
    static List<Cue> parse(File file, CMime mime) throws IOException {
        List<Cue> result = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
            List<String> block = new ArrayList<>();
            String line;
            boolean first = true;
            while ((line = reader.readLine()) != null) {
                if (first) {
                    first = false;
                    if (line.startsWith("\uFEFF")) {
                        line = line.substring(1);
                    }
                    if (mime == CMime.WEBVTT && !line.startsWith("WEBVTT")) {
                        throw new IOException("Not a WebVTT file: " + file.getName());
                    }
                }
                if (line.trim().isEmpty()) {
                    addCue(block, result);
                    block.clear();
                } else {
                    block.add(line);
                }
            }
            addCue(block, result);
        }
        if (result.isEmpty()) {
            throw new IOException("No subtitle cue in " + file.getName());
        }
        Collections.sort(result, (a, b) -> Long.compare(a.startMs, b.startMs));
        return result;
    }

    private static void addCue(List<String> block, List<Cue> result) {
        for (int i = 0; i < block.size(); i++) {
            String line = block.get(i);
            int arrow = line.indexOf("-->");
            if (arrow < 0) {
                continue;
            }
            Matcher start = TIME.matcher(line.substring(0, arrow));
            Matcher end = TIME.matcher(line.substring(arrow + 3));
            if (!start.find() || !end.find()) {
                return;
            }
            StringBuilder text = new StringBuilder();
            for (int j = i + 1; j < block.size(); j++) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(TAG.matcher(block.get(j)).replaceAll("").trim());
            }
            result.add(new Cue(toMs(start), toMs(end), text.toString()));
            return;
        }
    }

    private static long toMs(Matcher m) {
        long hours = m.group(1) == null ? 0 : Long.parseLong(m.group(1));
        long minutes = Long.parseLong(m.group(2));
        long seconds = Long.parseLong(m.group(3));
        String fraction = m.group(4);
        long millis = Long.parseLong(fraction);
        // "5" and "50" after the separator mean 500 ms.
        for (int i = fraction.length(); i < 3; i++) {
            millis *= 10;
        }
        return ((hours * 60 + minutes) * 60 + seconds) * 1000 + millis;
    }

    static class Cue {
        final long startMs;
        final long endMs;
        final String text;

        Cue(long startMs, long endMs, String text) {
            this.startMs = startMs;
            this.endMs = endMs;
            this.text = text;
        }
    }
}
