// Stand-in for the promotion SDK's hot-apps list and its purchase check.
package com.promotion.sdk.core;

import android.content.Context;

import promotion.PromotionUtils;

import java.util.ArrayList;

public class GiftManager {
    public static ArrayList<GiftApp> giftList;

    public static int getHotCount() {
        return giftList == null ? 0 : giftList.size();
    }

    public static boolean isAdFree(Context context) {
        return PromotionUtils.isAdFree(context);
    }
}
