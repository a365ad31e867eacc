/*
 * Retrofit endpoint definitions for the YouTube Data API v3, resolved against the base URL given
 * when the service is built. The search calls return snippets and ids only, limited to videos with
 * strict safe search, while the videos calls return full details, statistics and status.
 * YoutubeSearchResultListener is the callback through which mapped results and the next page token
 * reach callers.
 */
package com.melvavel.android.ui.activities.youtube.search;

import com.melvavel.android.ui.activities.youtube.VideoList;
import com.melvavel.android.ui.activities.youtube.search.models.YoutubeSearchItem;
import com.melvavel.android.ui.activities.youtube.search.models.YoutubeSearchListResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface YoutubeApiService {

   @GET("/youtube/v3/search?part=snippet&maxResults=25&type=video&safeSearch=strict")
   Call<YoutubeSearchListResponse> getVideosRelatedTo(@Query("relatedToVideoId") String videoId);

   @GET("/youtube/v3/search?part=snippet&maxResults=25&type=video&safeSearch=strict")
   Call<YoutubeSearchListResponse> listByKeywordForPage(@Query("q") String query, @Query("pageToken") String pageToken);

   /**
    * Expects all ids joined into one comma-separated string.
    */
   @GET("/youtube/v3/videos?part=snippet,contentDetails,statistics,status&safeSearch=strict")
   Call<VideoList> getDetailsForVideos(@Query("id") String videoIds);

   @GET("/youtube/v3/videos?part=snippet,contentDetails,statistics,status&maxResults=20&type=video&chart=mostPopular&videoCategoryId=&safeSearch=strict")
   Call<VideoList> getTrendingVideos(@Query("regionCode") String regionCode, @Query("pageToken") String pageToken);

   interface YoutubeSearchResultListener {
      void onResult(List<YoutubeSearchItem> items, String nextPageToken);

      void onFailure(Throwable e);
   }
}
