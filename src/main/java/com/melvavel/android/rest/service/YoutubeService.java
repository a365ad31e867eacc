/*
 * Retrofit interface that fetches a CountryInfo from any complete URL given per call.
 */
package com.melvavel.android.rest.service;

import com.melvavel.android.model.CountryInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface YoutubeService {
    @GET
    Call<CountryInfo> getCountryCode(@Url String url);
}
