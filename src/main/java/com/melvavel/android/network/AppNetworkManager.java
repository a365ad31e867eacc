/*
 * Supplies two lazily created Retrofit instances, one for a Google APIs base URL and one for the
 * subtitle server. Both read responses with Gson and use one shared OkHttpClient, so they share
 * its connection pool and threads.
 */
package com.melvavel.android.network;

import com.melvavel.android.rest.service.SubtitleService;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds each Retrofit on first use and keeps it; both share one OkHttp client.
 */
public class AppNetworkManager implements NetworkManager {
    private static final String DEFAULT_BASE_URL = "https://www.googleapis.com/";
    /**
     * Retrofit needs a base URL ending in '/'.
     */
    private static final String SUBTITLE_BASE_URL = SubtitleService.OPEN_SUBTITLES_SERVER + "/";

    private OkHttpClient okHttpClient;
    private Retrofit defaultRetrofit;
    private Retrofit subtitleRetrofit;

    public AppNetworkManager() {
    }

    /**
     * Synchronized on the same monitor as the getters. Java locks are reentrant, so calling this
     * from inside those getters does not block.
     */
    private synchronized OkHttpClient client() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder().build();
        }
        return okHttpClient;
    }

    private Retrofit build(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    @Override
    public synchronized Retrofit getDefaultRetrofit() {
        // Built on the first call and reused after that; the lock ensures that two concurrent
        // first calls build only one instance.
        if (defaultRetrofit == null) {
            defaultRetrofit = build(DEFAULT_BASE_URL);
        }
        return defaultRetrofit;
    }

    @Override
    public synchronized Retrofit getSubtitleRetrofit() {
        if (subtitleRetrofit == null) {
            subtitleRetrofit = build(SUBTITLE_BASE_URL);
        }
        return subtitleRetrofit;
    }
}
