// Stand-in for the promotion SDK's interstitial holder: no ad network, so nothing loads.
package com.promotion.sdk.core.ads;

import android.app.Activity;

public class AdsHelper {
    public static AdsHelper instance;
    public Object interstitialAd;
    public Object adListener;

    public static AdsHelper getInstance() {
        if (instance == null) {
            instance = new AdsHelper();
        }
        return instance;
    }

    public boolean isInterstitialLoaded() {
        return interstitialAd != null;
    }

    public void loadInterstitial(Activity activity, int retries, boolean muted) {
    }

    /**
     * Returns whether an interstitial was shown: only one that was set can be.
     */
    public boolean showInterstitial() {
        return interstitialAd != null;
    }
}
