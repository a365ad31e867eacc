// Stand-in for com.google.android.gms.ads.AdView (Google Mobile Ads SDK), which no registry here
// serves. A plain view that, once loaded, shows a grey box of the ad size saying it is an ad
// placeholder. Size and unit id can be set once each, and both before loadAd, as with the SDK.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * This extends TextView, so the ad slot shows text itself; the SDK's AdView is a ViewGroup that
 * holds the loaded ad.
 */
public class AdView extends TextView {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.parseColor("#E0E0E0"));
        setTextColor(Color.parseColor("#424242"));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    }

    public void setAdSize(AdSize adSize) {
        if (this.adSize != null) {
            throw new IllegalStateException("The ad size can only be set once on AdView.");
        }
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String adUnitId) {
        if (this.adUnitId != null) {
            throw new IllegalStateException("The ad unit ID can only be set once on AdView.");
        }
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        if (adSize == null || adUnitId == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        float density = getResources().getDisplayMetrics().density;
        setMinHeight((int) (adSize.getHeight() * density));
        setMinWidth((int) (adSize.getWidth() * density));
        setText("Ad placeholder (" + adSize + ")");
    }
}
