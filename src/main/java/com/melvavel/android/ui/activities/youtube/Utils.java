/*
 * Static text helpers for video rows: format() shortens view and like counts, and getYoutubeUrl()
 * builds a thumbnail address from the shared base and a size chosen by density.
 */
package com.melvavel.android.ui.activities.youtube;

/**
 * Small helpers for the YouTube screens: compact counts and thumbnail addresses.
 */
public final class Utils {

    /**
     * Where video thumbnails are served from; the picture is "{base}{videoId}/{quality}.jpg".
     * Not final, so a local server can take its place.
     */
    public static String thumbnailBaseUrl = "https://i.ytimg.com/vi/";

    private static final String[] COUNT_SUFFIXES = {"K", "M", "B", "T"};

    private Utils() {
    }

    /**
     * Count as shown under a video: 987 stays "987", 1234 is "1.2K", 45678 is "45K" and
     * 3400000 is "3.4M". Digits are cut, not rounded, so 1999 is "1.9K".
     */
    public static String format(long count) {
        if (count < 1000) return String.valueOf(count);
        int suffix = -1;
        long unit = 1;
        // Each pass divides by another thousand: 3400000 reaches unit 1000000 and suffix M. Past T
        // the loop stops, so larger counts keep T with more digits.
        while (suffix + 1 < COUNT_SUFFIXES.length && count / unit >= 1000) {
            unit *= 1000;
            suffix++;
        }
        // Dividing by unit / 10 keeps one more digit: 3400000 / 100000 = 34 tenths, so whole is 3
        // and decimal is 4.
        long tenths = count / (unit / 10);
        long whole = tenths / 10;
        long decimal = tenths % 10;
        // The decimal shows only when whole is under 10 and the decimal is not zero: 45678 gives
        // "45K" and 1000 gives "1K".
        if (whole < 10 && decimal != 0) {
            return whole + "." + decimal + COUNT_SUFFIXES[suffix];
        }
        return whole + COUNT_SUFFIXES[suffix];
    }

    /**
     * Thumbnail of a video, sized for the screen density: medium (320x180) up to 1.5,
     * high (480x360) up to 3, standard (640x480) above.
     */
    public static String getYoutubeUrl(float density, String videoId) {
        String quality;
        if (density <= 1.5f) {
            quality = "mqdefault";
        } else if (density <= 3f) {
            quality = "hqdefault";
        } else {
            quality = "sddefault";
        }
        return thumbnailBaseUrl + videoId + "/" + quality + ".jpg";
    }
}
