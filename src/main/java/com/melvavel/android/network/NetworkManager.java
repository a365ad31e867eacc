package com.melvavel.android.network;

import retrofit2.Retrofit;

/**
 * Shared Retrofit clients. Their services pass absolute URLs (@Url), so the base URL only has to
 * be valid; responses are read with Gson.
 */
public interface NetworkManager {
    Retrofit getDefaultRetrofit();

    /**
     * For {@link com.melvavel.android.rest.service.SubtitleService}.
     */
    Retrofit getSubtitleRetrofit();
}
