/*
 * Gson maps the JSON key countryCode onto the public field, which stays null when the key is
 * absent.
 */
package com.melvavel.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the country lookup (YoutubeService.getCountryCode): the two-letter code of the
 * caller's country.
 */
public class CountryInfo {
    @SerializedName("countryCode")
    public String countryCode;
}
