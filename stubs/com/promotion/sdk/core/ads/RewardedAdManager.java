// Stand-in for the promotion SDK's rewarded video ads: no ad network, so it says that no ad is available.
package com.promotion.sdk.core.ads;

import android.app.Activity;
import android.widget.Toast;

import com.promotion.sdk.core.AdCallback;

public class RewardedAdManager {
    public static final RewardedAdManager INSTANCE = new RewardedAdManager();

    public static RewardedAdManager getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity, Object placement, Object reward, boolean showLoading, AdCallback callback) {
        Toast.makeText(activity, "No video ad available", Toast.LENGTH_SHORT).show();
    }
}
