/*
 * Robolectric tests of SettingActivity: the notification switch, the rows that open other screens,
 * and the ad rows. Each test builds new activities with settings(), so a change to
 * PromotionUtils.adFree shows only in activities built after the change. Some tests first launch
 * the main app through Host so that a notification or an ad view exists.
 */
package com.example.administrator.flashlight2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import coocent.app.tools.flashlight.R;

import net.coocent.android.xmlparser.PrivacyActivity;
import net.coocent.android.xmlparser.gift.GiftWithGameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import promotion.PromotionUtils;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    final Host host = new Host();

    @After
    public void close() {
        host.close();
    }

    /**
     * setup() takes the activity through create, start, postCreate, resume and visible, so its
     * views and listeners are ready when this returns.
     */
    static SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void notificationToggleCancelsAndPostsTheNotification() throws Exception {
        host.device(true, true).launch(true);
        NotificationManager manager = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        SettingActivity activity = settings();
        assertTrue(activity.notifyCheckBox.isChecked());

        // Clicking the whole row and clicking the checkbox both toggle the setting. The preference
        // reads use the opposite default, so they pass only if the key was actually written.
        activity.findViewById(R.id.notify_menu_layout).performClick();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_on_notify", true));
        assertFalse(activity.notifyCheckBox.isChecked());
        // Turning the switch off cancels notification 12 at once, and turning it back on posts it
        // again.
        assertNull(shadowOf(manager).getNotification(12));

        activity.findViewById(R.id.notify_checkbox).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_on_notify", false));
        assertTrue(activity.notifyCheckBox.isChecked());
        assertNotNull(shadowOf(manager).getNotification(12));
    }

    /**
     * Returns the class name of an explicit intent or the data URI of an implicit one.
     * getNextStartedActivity consumes the intent, and a click that starts nothing throws a
     * NullPointerException here.
     */
    static String opened(SettingActivity activity, int row) {
        activity.findViewById(row).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    @Test
    public void rowsOpenTheirScreensAndTheArrowGoesBack() {
        SettingActivity activity = settings();
        assertEquals(PrivacyActivity.class.getName(), opened(activity, R.id.tv_privacy_p_setting));
        assertEquals("market://details?id=" + activity.getPackageName(), opened(activity, R.id.tv_coocent_check_update));
        assertEquals(GiftWithGameActivity.class.getName(), opened(activity, R.id.ll_hot_app_p_s));
        // The video-ad row starts nothing and only shows a toast.
        activity.findViewById(R.id.video_ad_menu_layout).performClick();
        assertEquals("No video ad available", ShadowToast.getTextOfLatestToast());

        // The toolbar arrow is the menu item android.R.id.home, and clicking it finishes the
        // activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adsShowUnlessPaid() throws Exception {
        MainActivity main = host.device(true, true).launch(true);
        assertNotNull(main.adView);
        assertEquals(View.VISIBLE, settings().videoAdLayout.getVisibility());

        // adFree is a static flag, and a SettingActivity built after it is set has the video-ad
        // row gone.
        PromotionUtils.adFree = true;
        assertEquals(View.GONE, settings().videoAdLayout.getVisibility());
        host.close();
        // A second Host, launched without device(), checks that MainActivity makes no adView while
        // adFree is set.
        Host paid = new Host();
        PromotionUtils.adFree = true;
        MainActivity paidMain = paid.launch(true);
        assertNull(paidMain.adView);
        paid.close();
    }
}
