/*
 * Lazily built singleton wrapping YoutubeApiService in a Retrofit client that adds the stored API
 * key to each request and logs request lines. Keyword and related-video searches run in two steps:
 * the search call yields ids, which are joined and passed to a details call, whose result is
 * mapped to YoutubeSearchItem and delivered with the search's next page token. Trending requests
 * fetch details directly in one call. On every path, transport errors, non-2xx statuses and empty
 * bodies go to the listener's onFailure.
 */
package com.melvavel.android.ui.activities.youtube.search;

import com.melvavel.android.ui.activities.youtube.VideoList;
import com.melvavel.android.ui.activities.youtube.search.models.YoutubeSearchItem;
import com.melvavel.android.ui.activities.youtube.search.models.YoutubeSearchListResponse;
import com.melvavel.android.ui.activities.youtube.search.models.YoutubeSearchResultItem;
import com.melvavel.android.util.PreferenceUtil;
import com.facebook.FacebookSdk;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class YoutubeApiServiceManager {
   /**
    * Created on the first getInstance call and reused afterwards.
    */
   private static YoutubeApiServiceManager mInstance;
   private YoutubeApiService youtubeApiService;
   private Retrofit retrofit;

   private YoutubeApiServiceManager() {
      // BASIC logs the request line and the response status, size and time, but no headers or
      // bodies.
      HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
      interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
      retrofit = new Retrofit.Builder()
          .baseUrl("https://www.googleapis.com/")
          .addConverterFactory(GsonConverterFactory.create())
          .client(new OkHttpClient.Builder()
              .addNetworkInterceptor(chain -> {
                 // The key is read from preferences on every request, so a changed key applies to
                 // the next call without rebuilding the client; existing query parameters are kept
                 // and key is appended after them.
                 Request originalRequest = chain.request();
                 HttpUrl newHttpUrl = originalRequest.url()
                     .newBuilder()
                     .addQueryParameter("key", PreferenceUtil.getInstance(FacebookSdk.getApplicationContext()).getYoutubeApiKey())
                     .build();
                 Request request = originalRequest.newBuilder().url(newHttpUrl).build();
                 return chain.proceed(request);
              })
              .addInterceptor(interceptor)
              .build())
          .build();
      youtubeApiService = retrofit.create(YoutubeApiService.class);
   }

   public static YoutubeApiServiceManager getInstance() {
      if (mInstance == null) mInstance = new YoutubeApiServiceManager();
      return mInstance;
   }

   /**
    * Second step of the search flows: it requests details for the comma-separated ids and passes
    * the earlier search's nextPageToken through untouched, so the caller can ask for the following
    * search page.
    */
   private void getVideoDetailsForVideoIds(String videoIds, String nextPageToken, YoutubeApiService.YoutubeSearchResultListener listener) {
      youtubeApiService.getDetailsForVideos(videoIds).enqueue(new Callback<VideoList>() {
         @Override
         public void onFailure(Call<VideoList> call, Throwable t) {
            listener.onFailure(t);
         }

         @Override
         public void onResponse(Call<VideoList> call, Response<VideoList> response) {
            // An unsuccessful status or an empty body goes to onFailure.
            if (response.isSuccessful() && response.body() != null) {
               VideoList videoListResponse = response.body();
               listener.onResult(YoutubeSearchItem.map(videoListResponse), nextPageToken);
            } else listener.onFailure(new HttpException(response));
         }
      });
   }

   public void searchByKeyword(String query, YoutubeApiService.YoutubeSearchResultListener listener) {
      // The empty token is still sent, as pageToken with no value, since Retrofit only drops null
      // query values.
      searchByKeywordForPage(query, "", listener);
   }

   public void searchByKeywordForPage(String query, String pageToken, YoutubeApiService.YoutubeSearchResultListener listener) {
      youtubeApiService.listByKeywordForPage(query, pageToken).enqueue(new Callback<YoutubeSearchListResponse>() {
         @Override
         public void onFailure(Call<YoutubeSearchListResponse> call, Throwable t) {
            listener.onFailure(t);
         }

         @Override
         public void onResponse(Call<YoutubeSearchListResponse> call, Response<YoutubeSearchListResponse> response) {
            if (response.isSuccessful() && response.body() != null) {
               YoutubeSearchListResponse youtubeSearchListResponse = response.body();
               StringBuilder videoIds = new StringBuilder("");

               for (YoutubeSearchResultItem searchResultItem : youtubeSearchListResponse.items) {
                  // Non-video kinds are skipped; for example, results video a1, a channel, video
                  // b2 give "a1,b2," with the trailing comma kept in the string sent on.
                  if ("youtube#video".equals(searchResultItem.id.kind)) videoIds.append(searchResultItem.id.videoId).append(",");
               }
               // If no video ids were found, the details request still goes out with an empty id
               // string.
               getVideoDetailsForVideoIds(videoIds.toString(), youtubeSearchListResponse.nextPageToken, listener);
            } else listener.onFailure(new HttpException(response));
         }
      });
   }

   public void searchTrendingVideos(String regionCode, YoutubeApiService.YoutubeSearchResultListener listener) {
      // Delegates with an empty token, sent as pageToken with no value.
      searchTrendingVideos(regionCode, "", listener);
   }

   /**
    * Same two-step flow as keyword search, but this endpoint takes no page token, so the returned
    * next page token can't be fed back into this method.
    */
   public void searchVideosRelatedTo(String videoId, YoutubeApiService.YoutubeSearchResultListener listener) {
      youtubeApiService.getVideosRelatedTo(videoId).enqueue(new Callback<YoutubeSearchListResponse>() {
         @Override
         public void onFailure(Call<YoutubeSearchListResponse> call, Throwable t) {
            listener.onFailure(t);
         }

         @Override
         public void onResponse(Call<YoutubeSearchListResponse> call, Response<YoutubeSearchListResponse> response) {
            if (response.isSuccessful() && response.body() != null) {
               YoutubeSearchListResponse youtubeSearchListResponse = response.body();
               StringBuilder videoIds = new StringBuilder("");

               for (YoutubeSearchResultItem searchResultItem : youtubeSearchListResponse.items) {
                  if ("youtube#video".equals(searchResultItem.id.kind)) videoIds.append(searchResultItem.id.videoId).append(",");
               }
               getVideoDetailsForVideoIds(videoIds.toString(), youtubeSearchListResponse.nextPageToken, listener);
            } else listener.onFailure(new HttpException(response));
         }
      });
   }

   /**
    * Trending already returns full video details, so the list is mapped directly and its own next
    * page token is passed on, with no second request.
    */
   public void searchTrendingVideos(String regionCode, String pageToken, YoutubeApiService.YoutubeSearchResultListener listener) {
      youtubeApiService.getTrendingVideos(regionCode, pageToken).enqueue(new Callback<VideoList>() {
         @Override
         public void onFailure(Call<VideoList> call, Throwable t) {
            listener.onFailure(t);
         }

         @Override
         public void onResponse(Call<VideoList> call, Response<VideoList> response) {
            if (response.isSuccessful() && response.body() != null) {
               VideoList videoList = response.body();
               listener.onResult(YoutubeSearchItem.map(videoList), videoList.nextPageToken);
            } else listener.onFailure(new HttpException(response));
         }
      });
   }
}
