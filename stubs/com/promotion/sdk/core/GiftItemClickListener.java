// Stand-in for the promotion SDK's gift click handler: opens the gift's store page.
package com.promotion.sdk.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class GiftItemClickListener {
    public final Activity activity;

    public GiftItemClickListener(Activity activity) {
        this.activity = activity;
    }

    public void onGiftClick(GiftItem gift) {
        openStorePage(activity, gift.packageName);
    }

    public static void openStorePage(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
