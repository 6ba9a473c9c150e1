// Stand-in for the promotion SDK's status-bar tint: a view placed under a translucent status bar.
package com.promotion.sdk.core.statusbar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class StatusBarTint {
    public final boolean statusBarAvailable;
    public View statusBarTintView;

    public StatusBarTint(Activity activity) {
        int flags = activity.getWindow().getAttributes().flags;
        statusBarAvailable = (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        if (statusBarAvailable) {
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
            statusBarTintView = new View(activity);
            statusBarTintView.setVisibility(View.GONE);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(statusBarTintView,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
    }
}
