// Stand-in for the promotion SDK's gift grid layout.
package com.promotion.sdk.core;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class GiftGridLayoutManager extends GridLayoutManager {

    public GiftGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
