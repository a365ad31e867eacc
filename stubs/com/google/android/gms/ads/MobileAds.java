// Stand-in for com.google.android.gms.ads.MobileAds (Google Mobile Ads SDK), which no registry
// here serves. It only records the app id it was initialized with; no ads are fetched.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static String applicationId;

    public static void initialize(Context context, String appId) {
        applicationId = appId;
    }
}
