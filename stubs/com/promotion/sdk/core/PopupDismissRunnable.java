// Stand-in for the promotion SDK's timed popup close.
package com.promotion.sdk.core;

import android.os.Handler;
import android.widget.PopupWindow;

public class PopupDismissRunnable implements Runnable {
    public final PopupWindow popup;

    public PopupDismissRunnable(PopupWindow popup, Handler handler) {
        this.popup = popup;
    }

    @Override
    public void run() {
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }
}
