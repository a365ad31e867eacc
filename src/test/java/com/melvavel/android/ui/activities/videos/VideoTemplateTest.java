/*
 * Checks how VideoTemplate decides equality and ordering, and how the list adapter filters. The
 * templates come from video(), which derives the name from the last path segment and fixes the
 * height. Equality goes by path unless isFromFilterDuplicate is set, and sorting is checked both
 * by modified date and with NameComparator.
 */
package com.melvavel.android.ui.activities.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoTemplateTest {

    private static VideoTemplate video(String uri, String width, long duration, long rowBytes, long modified) {
        VideoTemplate v = new VideoTemplate();
        v.videoUri = uri;
        // The name is everything after the last slash, so "/s/A.mp4" gives "A.mp4".
        v.videoName = uri.substring(uri.lastIndexOf('/') + 1);
        v.videoWidth = width;
        v.videoHeight = "240";
        v.durationLong = duration;
        v.rowBytes = rowBytes;
        v.modifiedDate = modified;
        return v;
    }

    @Test
    public void duplicatesMatchOnSizeDurationAndBytesOtherwiseOnPath() {
        VideoTemplate a = video("file:///sdcard/A/clip.mp4", "320", 5000, 100, 1);
        VideoTemplate copy = video("file:///sdcard/B/copy.mp4", "320", 5000, 100, 2);
        VideoTemplate other = video("file:///sdcard/B/other.mp4", "320", 5000, 101, 3);
        assertFalse(a.equals(copy));
        // Without the flag only the path counts: the file URI equals the bare path even though
        // width, duration and bytes all differ.
        assertTrue(a.equals(video("/sdcard/A/clip.mp4", "640", 1, 1, 1)));
        a.isFromFilterDuplicate = true;
        // With the flag set, equal width, duration and byte count make different paths equal.
        assertTrue(a.equals(copy));
        // One byte more is enough to break the duplicate match.
        assertFalse(a.equals(other));
    }

    @Test
    public void listFilteredWithItsOwnRowsKeepsThem() {
        VideoListAdapter adapter = new VideoListAdapter(new ArrayList<>(Arrays.asList(
                video("/s/a.mp4", "1", 1, 1, 1), video("/s/b.mp4", "1", 1, 1, 2))));
        // Filtering with the adapter's own list must keep both rows, not empty them.
        adapter.setFilter(adapter.getVideoTemplateList());
        assertEquals(2, adapter.getItemCount());
    }

    @Test
    public void sortsLatestFirstAndByNameIgnoringCase() {
        VideoTemplate b = video("/s/b.mp4", "1", 1, 1, 10);
        VideoTemplate a = video("/s/A.mp4", "1", 1, 1, 5);
        VideoTemplate c = video("/s/c.mp4", "1", 1, 1, 20);
        List<VideoTemplate> list = new ArrayList<>(Arrays.asList(b, a, c));
        // Natural order is newest modified first: 20, 10, 5 gives c, b, a.
        Collections.sort(list);
        assertEquals(Arrays.asList(c, b, a), list);
        // Names compare ignoring case, so "A.mp4" sorts before "b.mp4".
        Collections.sort(list, new NameComparator());
        assertEquals(Arrays.asList(a, b, c), list);
    }
}
