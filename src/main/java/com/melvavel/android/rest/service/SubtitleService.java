/*
 * Retrofit interface returning subtitle search results parsed as a list of SubtitleInfo. Each call
 * passes a complete URL through @Url, and every request sends a JSON Accept header and a fixed
 * User-Agent.
 */
package com.melvavel.android.rest.service;

import com.melvavel.android.model.SubtitleInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Url;

public interface SubtitleService {
    String OPEN_SUBTITLES_SERVER = "https://rest.opensubtitles.org/search";

    @GET
    @Headers({
            "Accept: application/json",
            "User-Agent: beatsvideo v1.0"
    })
    Call<List<SubtitleInfo>> getSubtitle(@Url String reference);
}
