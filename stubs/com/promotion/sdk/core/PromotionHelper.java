// Stand-in for the promotion SDK's state holder: no promotion server, gifts come only from cachedGifts.
package com.promotion.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.coocent.android.xmlparser.update.UpdateManager;

import promotion.PromotionUtils;

import java.util.ArrayList;

public class PromotionHelper {
    public static ArrayList<GiftItem> giftList;
    public static ArrayList<GiftItem> cachedGifts;
    public static ArrayList<GiftItem> startDialogList;
    public static SharedPreferences preferences;
    public static int playIconIndex;
    public static int startDialogTimes;
    public static int startDialogIndex;
    public static int startCount;
    public static String countryPath;
    public static String appListPath;
    public static String iconDir;
    public static String imageDir;
    public static UpdateManager updateManager;
    public static boolean exitAdShown;
    public static boolean startDialogShown;
    public static boolean initialized;

    /**
     * There is no promotion server: the listener gets the cached gifts when there are any.
     */
    public static void loadPromotionData(Application application, String filesDir, GiftListListener listener, Object request) {
        if (cachedGifts != null && listener != null) {
            listener.onGiftsLoaded(cachedGifts);
        }
    }

    public static boolean isAdFree(Context context) {
        return PromotionUtils.isAdFree(context);
    }

    /**
     * Promotions are off for those who paid to be ad-free.
     */
    public static boolean isPromotionDisabled(Context context) {
        return isAdFree(context);
    }

    /**
     * Set by a star click in the exit dialog.
     */
    public static boolean isRated() {
        return preferences != null && preferences.getBoolean("is_rated", false);
    }

    public static void setGiftList(ArrayList<GiftItem> list) {
        giftList = list;
    }

    /**
     * Icons are read from iconDir when shown; with no network there is nothing to fetch.
     */
    public static void refreshGiftIcons(Activity activity) {
    }

    public static PopupWindow createLeavingPopup(Activity activity, String text) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xCC000000);
        view.setPadding(48, 32, 48, 32);
        return new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
