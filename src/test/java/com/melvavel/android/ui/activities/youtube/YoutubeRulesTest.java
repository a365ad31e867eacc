/*
 * Checks, without servers or activities, the helpers the online rows and lists are built from.
 * Utils.format shortens view counts, DateUtils turns ISO 8601 durations and publish times into the
 * shown length and age, and Utils.getYoutubeUrl picks a thumbnail size by screen density.
 * HeaderFooterRecyclerAdapter maps header, content and footer sections onto one run of adapter
 * positions and view types. The last test parses a search response with Gson and checks that each
 * result kind gets its own row holder, and that a trending section row can be bound twice.
 */
package com.melvavel.android.ui.activities.youtube;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.melvavel.android.ui.activities.youtube.search.YoutubeVideosSearchResultAdapter;
import com.melvavel.android.ui.activities.youtube.search.models.YoutubeSearchItem;
import com.melvavel.android.ui.activities.youtube.search.models.YoutubeSearchListResponse;
import com.melvavel.android.ui.activities.youtube.search.viewholders.YoutubeSearchResultItemViewHolder;
import com.melvavel.android.ui.activities.youtube.trending.TrendingVerticalRvAdapter;
import com.melvavel.android.ui.activities.youtube.trending.VerticalItemYoutubeVideo;
import com.melvavel.android.views.HeaderFooterRecyclerAdapter;

import java.lang.reflect.Field;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the online rows and lists rest on: counts, durations, ages, thumbnails, list sections. */
@RunWith(RobolectricTestRunner.class)
public class YoutubeRulesTest {

    @Test
    public void countsAreCutToOneDecimalUnderTenOfAUnit() {
        List<String> shown = new ArrayList<>();
        // 1234 gives 1.2K and 1999 gives 1.9K, so the decimal is cut off, not rounded. 45678 gives
        // 45K, because no decimal is kept at ten or more of a unit, and 1000 gives 1K with no
        // ".0".
        for (long n : new long[]{987, 1000, 1234, 1999, 45678, 3400000, 1987654321L}) shown.add(Utils.format(n));
        assertEquals(Arrays.asList("987", "1K", "1.2K", "1.9K", "45K", "3.4M", "1.9B"), shown);
    }

    @Test
    public void durationsAndAgesOfTheDataApi() {
        // Zero hours are dropped, minutes are not padded and seconds always have two digits.
        assertEquals("1:00:12", DateUtils.youTubeDurationFormat("PT1H0M12S"));
        assertEquals("4:05", DateUtils.youTubeDurationFormat("PT4M5S"));
        assertEquals("0:45", DateUtils.youTubeDurationFormat("PT45S"));
        // Days are folded into hours: one day plus 2 h is 26 hours.
        assertEquals("26:00:00", DateUtils.youTubeDurationFormat("P1DT2H"));
        // A string that is not an ISO 8601 duration gives an empty string.
        assertEquals("", DateUtils.youTubeDurationFormat("12:41"));
        SimpleDateFormat rfc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        rfc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Ages are measured against the current clock, so each input is built from now minus a
        // known span.
        long now = System.currentTimeMillis(), minute = 60000;
        // Ages are floored: 5 min 1 s shows as 5 min, 61 min as 1 hr, and 73 h as 3 days.
        assertEquals("5 min", DateUtils.getDurationInDaysHrsMin(rfc.format(new Date(now - 5 * minute - 1000))));
        assertEquals("1 hr", DateUtils.getDurationInDaysHrsMin(rfc.format(new Date(now - 61 * minute))));
        assertEquals("3 days", DateUtils.getDurationInDaysHrsMin(rfc.format(new Date(now - 73 * 60 * minute))));
        // 10:00 at +05:30 is 04:30 UTC
        SimpleDateFormat india = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'+05:30'", Locale.US);
        india.setTimeZone(TimeZone.getTimeZone("GMT+05:30"));
        // A time written with an explicit +05:30 offset is read in that offset: 150 minutes ago
        // floors to 2 hrs.
        assertEquals("2 hrs", DateUtils.getDurationInDaysHrsMin(india.format(new Date(now - 150 * minute))));
        // An unparseable time gives an empty string.
        assertEquals("", DateUtils.getDurationInDaysHrsMin("yesterday"));
    }

    @Test
    public void thumbnailSizeFollowsTheDensity() {
        // Density 1.5 picks mqdefault, 3 picks hqdefault and 4 picks sddefault; the id is placed
        // in the path unchanged.
        assertEquals("https://i.ytimg.com/vi/bT7wN2cVx8E/mqdefault.jpg", Utils.getYoutubeUrl(1.5f, "bT7wN2cVx8E"));
        assertEquals("https://i.ytimg.com/vi/bT7wN2cVx8E/hqdefault.jpg", Utils.getYoutubeUrl(3f, "bT7wN2cVx8E"));
        assertEquals("https://i.ytimg.com/vi/bT7wN2cVx8E/sddefault.jpg", Utils.getYoutubeUrl(4f, "bT7wN2cVx8E"));
    }

    @Test
    public void sectionsGetTheirOwnViewTypesAndPositions() {
        List<String> calls = new ArrayList<>();
        // One header, three content items and one footer share positions 0 to 4; content position
        // 2 reports its own view type 7.
        HeaderFooterRecyclerAdapter adapter = new HeaderFooterRecyclerAdapter() {
            @Override protected int getHeaderItemCount() { return 1; }
            @Override protected int getContentItemCount() { return 3; }
            @Override protected int getFooterItemCount() { return 1; }
            @Override protected int getContentItemViewType(int position) { return position == 2 ? 7 : 0; }
            @Override protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int type) { return holder(calls, "create header " + type); }
            @Override protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int type) { return holder(calls, "create content " + type); }
            @Override protected RecyclerView.ViewHolder onCreateFooterItemViewHolder(ViewGroup parent, int type) { return holder(calls, "create footer " + type); }
            @Override protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder holder, int position) { calls.add("header " + position); }
            @Override protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) { calls.add("content " + position); }
            @Override protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder holder, int position) { calls.add("footer " + position); }
        };
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onItemRangeInserted(int start, int count) { calls.add("inserted " + start + "+" + count); }
            @Override public void onItemRangeRemoved(int start, int count) { calls.add("removed " + start + "+" + count); }
        });
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // 1 + 3 + 1 items.
        assertEquals(5, adapter.getItemCount());
        for (int position = 0; position < 5; position++) {
            // Each position is created and bound through the combined adapter. Binds get positions
            // within their section (content 0 to 2, footer 0), and the type-7 content row gets its
            // own create call.
            adapter.onBindViewHolder(adapter.onCreateViewHolder(parent, adapter.getItemViewType(position)), position);
        }
        // Content positions are offset by the header count: content 1 with count 2 is reported as
        // adapter 2+2.
        adapter.notifyContentItemRangeInserted(1, 2);
        // Footer positions are offset by header plus content count, 1 + 3 = 4, because the counts
        // stay fixed at 3.
        adapter.notifyFooterItemInserted(0);
        adapter.notifyFooterItemRemoved(0);
        assertEquals(Arrays.asList("create header 0", "header 0", "create content 0", "content 0", "create content 0", "content 1",
                "create content 7", "content 2", "create footer 0", "footer 0", "inserted 2+2", "inserted 4+1", "removed 4+1"), calls);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eachSearchResultGetsARowOfItsKindWithItsIdAndASectionRowBindsAgain() throws Exception {
        // Every item shares one snippet, so only the id kind differs between rows.
        String snippet = "\"snippet\":{\"title\":\"Coral\",\"publishedAt\":\"2024-01-01T00:00:00Z\",\"thumbnails\":{\"default\":{}}}";
        YoutubeSearchListResponse response = new Gson().fromJson("{\"items\":["
                + "{\"id\":{\"kind\":\"youtube#video\",\"videoId\":\"bT7wN2cVx8E\"}," + snippet + "},"
                + "{\"id\":{\"kind\":\"youtube#channel\",\"channelId\":\"UCreef\"}," + snippet + "},"
                + "{\"id\":{\"kind\":\"youtube#playlist\",\"playlistId\":\"PLreef\"}," + snippet + "}]}", YoutubeSearchListResponse.class);
        // YoutubeSearchItem.map turns the response into the adapter's items.
        YoutubeVideosSearchResultAdapter adapter = new YoutubeVideosSearchResultAdapter(YoutubeSearchItem.map(response), null);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        List<String> rows = new ArrayList<>();
        for (int position = 0; position < 3; position++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(parent, adapter.getItemViewType(position));
            adapter.bindViewHolder(row, position);
            // The id read back is the videoId, channelId or playlistId that matches the item's
            // kind.
            rows.add(row.getClass().getSimpleName() + " " + ((YoutubeSearchResultItemViewHolder) row).getSearchItem().id);
        }
        assertEquals(Arrays.asList("YoutubeVideoViewHolder bT7wN2cVx8E", "YoutubeChannelViewHolder UCreef", "YoutubePlaylistViewHolder PLreef"), rows);

        TrendingVerticalRvAdapter sections = new TrendingVerticalRvAdapter();
        // The section list is filled through reflection, so the row binds without any network
        // load.
        Field list = TrendingVerticalRvAdapter.class.getDeclaredField("youtubeVideoArrayList");
        list.setAccessible(true);
        ((List<VerticalItemYoutubeVideo>) list.get(sections)).add(new VerticalItemYoutubeVideo());
        RecyclerView.ViewHolder section = sections.createViewHolder(parent, sections.getItemViewType(0));
        sections.bindViewHolder(section, 0);
        sections.bindViewHolder(section, 0); // recycled and bound again while scrolling
    }

    /**
     * Logs the create call and returns a bare holder; the anonymous subclass is needed because
     * RecyclerView.ViewHolder is abstract.
     */
    private static RecyclerView.ViewHolder holder(List<String> calls, String call) {
        calls.add(call);
        return new RecyclerView.ViewHolder(new View(RuntimeEnvironment.getApplication())) {
        };
    }
}
