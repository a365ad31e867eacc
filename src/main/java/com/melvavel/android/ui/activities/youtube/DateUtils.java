/*
 * Turns YouTube Data API texts and local file times into display strings. RFC 3339 times become an
 * age such as "3 days", and ISO 8601 durations and millisecond lengths become clock texts through
 * the shared timer helper. File times are normalised to milliseconds before being shown as a date.
 * Everything is static and stateless, and the two patterns are compiled once and shared.
 */
package com.melvavel.android.ui.activities.youtube;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Date and duration texts for the YouTube rows and the local video lists.
 */
public final class DateUtils {

    /**
     * RFC 3339 time as the Data API sends it, e.g. "2019-03-01T12:34:56.000Z" or with an offset
     * such as "+05:30".
     */
    private static final Pattern RFC_3339 = Pattern.compile(
            "(\\d{4})-(\\d{2})-(\\d{2})T(\\d{2}):(\\d{2}):(\\d{2})(?:\\.(\\d+))?(Z|[+-]\\d{2}:?\\d{2})?");

    /**
     * ISO 8601 duration as the Data API sends it, e.g. "PT1H2M3S" or "P1DT2H".
     */
    private static final Pattern ISO_8601_DURATION = Pattern.compile(
            "P(?:(\\d+)W)?(?:(\\d+)D)?(?:T(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)(?:\\.\\d+)?S)?)?");

    /**
     * Seconds since 1970 stay below this for the next 3000 years, while milliseconds passed it
     * in 1973.
     */
    private static final long SECONDS_LIMIT = 100000000000L;

    private DateUtils() {
    }

    /**
     * How long ago the given RFC 3339 time was: "3 days", "1 hr", "12 min" (the callers add
     * "ago"). "" when the time cannot be read.
     */
    public static String getDurationInDaysHrsMin(String isoDate) {
        long time = parseRfc3339(isoDate);
        if (time < 0) return "";
        // Future times are clamped to zero, so a clock running ahead gives "0 min" rather than a
        // negative age.
        long minutes = Math.max(0, (System.currentTimeMillis() - time) / 60000);
        long hours = minutes / 60;
        long days = hours / 24;
        // The largest non-zero unit wins and the rest is cut: 90 minutes gives hours 1, so "1 hr";
        // 1500 minutes gives hours 25 and days 1, so "1 day".
        if (days > 0) return days + (days == 1 ? " day" : " days");
        if (hours > 0) return hours + (hours == 1 ? " hr" : " hrs");
        return minutes + " min";
    }

    /**
     * "PT1H2M3S" gives "1:02:03", "PT4M5S" gives "4:05" and "PT45S" gives "0:45". "" when the text
     * is not a duration.
     */
    public static String youTubeDurationFormat(String iso8601) {
        if (iso8601 == null) return "";
        // Every part of the pattern is optional, so "P" or "PT" alone match and come out as
        // "0:00"; the letters must be upper case.
        Matcher matcher = ISO_8601_DURATION.matcher(iso8601.trim());
        if (!matcher.matches()) return "";
        // Fractional seconds are matched but dropped, and weeks and days fold into hours: "P1DT2H"
        // is 93600 seconds, shown as "26:00:00".
        long seconds = number(matcher.group(1)) * 7 * 24 * 3600
                + number(matcher.group(2)) * 24 * 3600
                + number(matcher.group(3)) * 3600
                + number(matcher.group(4)) * 60
                + number(matcher.group(5));
        return timer(seconds);
    }

    /**
     * Play length as "1:02:03", or "4:05" under an hour.
     */
    public static String milliSecondsToTimer(long milliseconds) {
        // Negative lengths show as "0:00"; 3723000 ms is 3723 s, which gives "1:02:03".
        return timer(Math.max(0, milliseconds) / 1000);
    }

    /**
     * Modification time in milliseconds, whether it came in seconds (MediaStore's DATE_MODIFIED)
     * or in milliseconds (File.lastModified()).
     */
    public static long getNewModifiedDate(long modified) {
        // Zero stays zero, so an unknown time remains 0 in either unit.
        return modified < SECONDS_LIMIT ? modified * 1000 : modified;
    }

    /**
     * Date shown in a video row, e.g. "05 Mar 2019", from a time in milliseconds.
     */
    public static String getViewDate(long milliseconds) {
        // A new formatter is made per call because SimpleDateFormat keeps state and is not
        // thread-safe. Month names follow the default locale, and the day follows the default time
        // zone.
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date(milliseconds));
    }

    private static String timer(long totalSeconds) {
        // 3723 seconds splits into 1 hour, 2 minutes and 3 seconds; minutes and seconds are
        // zero-padded, hours are not.
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    private static long number(String digits) {
        return digits == null ? 0 : Long.parseLong(digits);
    }

    /**
     * Milliseconds since 1970 of an RFC 3339 time, or -1 when it cannot be read.
     */
    private static long parseRfc3339(String text) {
        if (text == null) return -1;
        Matcher matcher = RFC_3339.matcher(text.trim());
        if (!matcher.matches()) return -1;
        // The fields are read as UTC and any offset is applied afterwards; clear() zeroes the
        // milliseconds and every field that set() does not touch.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US);
        calendar.clear();
        // Calendar months count from 0, hence the minus one.
        calendar.set(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)) - 1,
                Integer.parseInt(matcher.group(3)), Integer.parseInt(matcher.group(4)),
                Integer.parseInt(matcher.group(5)), Integer.parseInt(matcher.group(6)));
        long time = calendar.getTimeInMillis();
        String fraction = matcher.group(7);
        if (fraction != null) {
            // The fraction is padded or cut to three digits and read as milliseconds: ".5" gives
            // 500 and ".123456" gives 123.
            time += Long.parseLong((fraction + "00").substring(0, 3));
        }
        String zone = matcher.group(8);
        if (zone != null && !"Z".equals(zone)) {
            // "+05:30" and "+0530" both give "0530", which is 5 hours and 30 minutes, or 19800000
            // ms. A missing zone leaves the time as UTC.
            String digits = zone.substring(1).replace(":", "");
            long offset = (Long.parseLong(digits.substring(0, 2)) * 60 + Long.parseLong(digits.substring(2))) * 60000;
            // A time at +05:30 is 5.5 hours ahead of UTC, so that much is taken off.
            time += zone.charAt(0) == '+' ? -offset : offset;
        }
        return time;
    }
}
