// Stand-in for the promotion SDK's ad utilities: real device checks, and a blank banner.
package com.common.utils.ads;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import promotion.PromotionCallback;

public class AdUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean hasFlashlight(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The legacy Camera preview is used only below API 24; from 24 on the torch needs none.
     */
    public static boolean isPreviewRequired() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    }

    /**
     * The banner width in pixels: the screen's width.
     */
    public static int getBannerAdSize(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * No ad network: puts a blank AdView of the given width into the layout and returns it.
     */
    public static AdView createBannerAd(Context context, LinearLayout layout, Object request, String adUnitId,
                                        boolean collapsible, boolean adaptive, int width, PromotionCallback callback) {
        AdView adView = new AdView(context);
        layout.addView(adView, new LinearLayout.LayoutParams(width, 0));
        return adView;
    }
}
