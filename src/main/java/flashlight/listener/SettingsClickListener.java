/*
 * Starts SettingActivity from MainActivity, either directly or from an interstitial's close
 * callback. The ad-free check comes first, then the lightOn flag, and only then is the ad manager
 * consulted.
 */
package flashlight.listener;

import android.content.Intent;
import android.view.View;

import com.example.administrator.flashlight2.MainActivity;
import com.example.administrator.flashlight2.SettingActivity;

import promotion.PromotionUtils;
import promotion.ads.AdCloseCallback;
import promotion.ads.InterstitialAdManager;

/**
 * Opens SettingActivity. An interstitial is tried first only when the app is not ad-free and lightOn
 * is false.
 */
public class SettingsClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public SettingsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (PromotionUtils.isAdFree(activity)) {
            Intent intent = new Intent(this.activity, SettingActivity.class);
            this.activity.startActivity(intent);
        } else {
            // With the light on, settings open directly and the ad manager is never called.
            if (this.activity.lightOn) {
                Intent intent = new Intent(this.activity, SettingActivity.class);
                this.activity.startActivity(intent);
            } else {
                // A true result defers the start to onAdClosed. The callback reads the same
                // activity field, so settings open on this MainActivity once the ad closes.
                boolean isShow = InterstitialAdManager.getInstance().show(new AdCloseCallback() {
                    @Override
                    public void onAdClosed() {
                        Intent intent = new Intent(activity, SettingActivity.class);
                        activity.startActivity(intent);
                    }
                });
                // A false result is treated as no ad shown, so settings start here instead of
                // waiting for the callback.
                if (!isShow) {
                    Intent intent = new Intent(this.activity, SettingActivity.class);
                    this.activity.startActivity(intent);
                }
            }
        }
    }
}
