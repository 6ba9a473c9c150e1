// Stand-in for the promotion SDK's gift-list callback.
package com.promotion.sdk.core;

import java.util.ArrayList;

public interface GiftListListener {
    boolean onGiftsLoaded(ArrayList<GiftItem> list);
}
