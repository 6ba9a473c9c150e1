// Stand-in for the promotion SDK's leaving popup: closing it finishes the activity.
package com.promotion.sdk.core;

import android.app.Activity;
import android.widget.PopupWindow;

public class LeavingPopupDismissListener implements PopupWindow.OnDismissListener {
    public final Activity activity;

    public LeavingPopupDismissListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.finish();
    }
}
