// Stand-in for the promotion SDK's delayed start-up work: marks the SDK initialised.
package com.promotion.sdk.core;

import android.app.Activity;

public class DelayedInitTask implements Runnable {

    public DelayedInitTask(Activity activity) {
    }

    @Override
    public void run() {
        PromotionHelper.initialized = true;
    }
}
