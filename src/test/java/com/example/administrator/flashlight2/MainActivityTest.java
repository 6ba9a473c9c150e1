/*
 * End-to-end Robolectric tests of MainActivity with MainService, built on Host. Each test launches
 * the manifest's launcher activity on a device with camera and flash unless it says otherwise. It
 * then acts through taps, clicks, sensor events or lifecycle calls, and checks the torch, the
 * service's mode fields, sounds, dialogs and started activities. The @After close destroys what
 * the test created and resets static state, so tests do not leak into each other.
 */
package com.example.administrator.flashlight2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.promotion.sdk.core.GiftItem;
import com.promotion.sdk.core.PromotionHelper;

import coocent.app.tools.flashlight.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    final Host host = new Host();

    @After
    public void close() {
        host.close();
    }

    static void tap(View view, float x, float y) {
        // Down and up at the same point, so views that compare the two positions see a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    static boolean played(MainActivity activity, int sound) {
        // Queries the activity's SoundPool through its shadow; true means that resource was played
        // at any point so far.
        return shadowOf(activity.soundPool).wasResourcePlayed(sound);
    }

    MainActivity launch() throws Exception {
        // Camera with flash, and the camera permission granted.
        return host.device(true, true).launch(true);
    }

    @Test
    public void startsAndBindsTheServiceWithTheModeWheel() throws Exception {
        MainActivity activity = launch();
        // Exactly one start reaches onStartCommand, and the activity's binding resolves to the
        // host's service instance.
        assertEquals(1, host.starts);
        assertTrue(activity.serviceBound);
        assertSame(host.service.get(), activity.service);
        assertEquals(11, activity.wheelAdapter.getCount());
        for (int i = 0; i < 10; i++) {
            assertEquals(String.valueOf(i), activity.wheelAdapter.getItem(i));
        }
        assertEquals("sos", activity.wheelAdapter.getItem(10));
        // Started in mode 0: a steady torch.
        assertTrue(host.torch());
        assertTrue(activity.lightOn);
    }

    /**
     * Clicks the AlertDialog button, then runs what the click posted before returning.
     */
    static void press(Dialog dialog, int which) {
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    Dialog deniedDialog(MainActivity activity) {
        // Request code 1 is the code the launch uses, as the next test checks.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.pemission_tip),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    @Test
    public void deniedCameraAsksAgainOnOk() throws Exception {
        MainActivity activity = host.device(true, true).launch(false);
        // Launched without the permission, the service is not started.
        assertEquals(0, host.starts);
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(host.app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        Dialog dialog = deniedDialog(activity);
        // With the permission granted before OK, the next deliverStarts finds one start.
        shadowOf(host.app).grantPermissions(Manifest.permission.CAMERA);
        press(dialog, Dialog.BUTTON_POSITIVE);
        host.deliverStarts();
        assertEquals(1, host.starts);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void deniedCameraOpensSettingsWithoutRationaleAndExitFinishes() throws Exception {
        MainActivity activity = host.device(true, true).launch(false);
        shadowOf(host.app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        Dialog dialog = deniedDialog(activity);
        press(dialog, Dialog.BUTTON_POSITIVE);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        // Without a rationale, OK opens this app's details page in system settings and finishes
        // the activity.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals(activity.getPackageName(), settings.getData().getSchemeSpecificPart());
        assertTrue(activity.isFinishing());

        // A second Host launched without the permission checks the other button: Cancel finishes
        // as well.
        Host other = new Host();
        MainActivity second = other.launch(false);
        press(deniedDialog(second), Dialog.BUTTON_NEGATIVE);
        assertTrue(second.isFinishing());
        other.close();
    }

    @Test
    public void noFlashShowsTheTip() throws Exception {
        MainActivity activity = host.device(true, false).launch(true);
        // A camera without flash shows the no_flashlight_tip toast at launch.
        assertEquals(activity.getString(R.string.no_flashlight_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchTogglesTheTorchAndSoundsOnlyWithSoundOn() throws Exception {
        MainActivity activity = launch();
        MySwitchButton button = activity.switchButton;
        tap(button, 10, 10);
        assertFalse(host.torch());
        assertFalse(activity.lightOn);
        // Sound is on after launch, so switching off plays switch_out.
        assertTrue(played(activity, R.raw.switch_out));

        activity.soundImage.performClick();
        tap(button, 10, 10);
        assertTrue(host.torch());
        assertTrue(activity.lightOn);
        // The switch's state is the opposite of lightOn: false while the torch is on.
        assertFalse(activity.switchButton.getSwitchState());
        // The click above turned sound off, so switching on plays nothing.
        assertFalse(played(activity, R.raw.switch_in));
    }

    @Test
    public void wheelStoresTheItemAndSwitchesTheServiceMode() throws Exception {
        MainActivity activity = launch();
        MainService service = host.service.get();
        // A tap on the right-hand neighbour of the centre chooses item 1.
        View wheel = activity.hourWheel;
        // 0.7 of the width falls in slot 3 of 5, one right of the centre, giving item 0 + 3 - 2 =
        // 1.
        tap(wheel, wheel.getWidth() * 0.7f, wheel.getHeight() / 2f);
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("currentIndex", -1));
        assertTrue(played(activity, R.raw.adjustment_move));
        for (int n = 1; n <= 9; n++) {
            activity.hourWheel.setCurrentItem(n);
            assertTrue(service.blinking);
            assertFalse(service.strobeMode);
            // Item 1 blinks at 2250 and item 9 at 250, each step shortening the interval by 250.
            assertEquals((10 - n) * 250, service.blinkInterval);
        }
        // Item 10, sos, switches to strobe; item 0 returns to a steady torch.
        activity.hourWheel.setCurrentItem(10);
        assertTrue(service.strobeMode);
        activity.hourWheel.setCurrentItem(0);
        assertFalse(service.blinking);
        // Back in mode 0 the torch is on again.
        assertTrue(host.torch());

        tap(activity.switchButton, 10, 10);
        // With the light off, a new item is recorded in the service but lights nothing.
        activity.hourWheel.setCurrentItem(7);
        assertEquals("7", service.currentItem);
        assertFalse(service.blinking);
        assertFalse(host.torch());
    }

    @Test
    public void soundButtonFlipsSoundAndIcon() throws Exception {
        MainActivity activity = launch();
        activity.soundImage.performClick();
        assertFalse(activity.soundEnabled);
        assertEquals(R.drawable.button02_off, shadowOf(activity.soundImage.getDrawable()).getCreatedFromResId());
        activity.soundImage.performClick();
        assertTrue(activity.soundEnabled);
        assertEquals(R.drawable.button02_on, shadowOf(activity.soundImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void settingsButtonOpensSettings() throws Exception {
        MainActivity activity = launch();
        tap(activity.switchButton, 10, 10);
        // Light off: the interstitial is tried first; the stand-in has none, so settings open.
        activity.settingImage.performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void compassTurnsTowardTheHeadingTheShortWay() throws Exception {
        SensorManager sensors = (SensorManager) host.app.getSystemService(Context.SENSOR_SERVICE);
        // The orientation sensor is added before launch, so the activity has a compassSensor to
        // listen to.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        MainActivity activity = launch();
        // Azimuth 10 puts the dial's target at 350: from 0 that is 10 degrees backwards.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(activity.compassSensor).setValues(new float[]{10f, 0f, 0f}).build());
        assertEquals(350f, activity.targetAngle, 0.001f);
        // Idling 20 ms runs some animation steps. Staying above 350 shows the needle went back
        // past 360 rather than forward through 180.
        ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(activity.compassView.rotation > 350f && activity.compassView.rotation < 360f);
    }

    @Test
    public void compassAngleStaysWithinOneTurn() throws Exception {
        MainActivity activity = launch();
        // From 359.5 toward 10 the needle passes 360 and comes back to the start of the turn.
        activity.currentAngle = 359.5f;
        activity.targetAngle = 10f;
        activity.rotateRunnable.run();
        // One run moves 0.945 of the 10.5-degree short way from 359.5, reaching 360.445, which is
        // wrapped back by 360.
        assertEquals(0.445f, activity.currentAngle, 0.001f);
        assertEquals(activity.currentAngle, activity.compassView.rotation, 0f);
    }

    @Test
    public void backShowsTheRateDialogAndCancelExits() throws Exception {
        MainActivity activity = launch();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.group_rate).getVisibility());
        // Cancel dismisses the rate dialog and finishes the activity in one step.
        dialog.findViewById(R.id.cancel_rate).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aStarRatesAndLaterBackFinishesWithoutDialog() throws Exception {
        MainActivity activity = launch();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The fourth star dismisses the dialog without finishing and records the app as rated.
        dialog.findViewById(R.id.rate_star_img4).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertTrue(PromotionHelper.isRated());
        activity.onBackPressed();
        // Once rated, back finishes directly: no new dialog appears, and the latest is still the
        // earlier one.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
    }

    static GiftItem gift(String packageName, String title) {
        GiftItem gift = new GiftItem();
        gift.packageName = packageName;
        gift.title = title;
        // The description is derived from the title; the tests check only the title and package.
        gift.description = title + " description";
        return gift;
    }

    @Test
    public void cachedGiftsFillTheCarouselAndTheExitDialog() throws Exception {
        PromotionHelper.cachedGifts = new ArrayList<>();
        PromotionHelper.cachedGifts.add(gift("com.example.compass", "Compass"));
        PromotionHelper.cachedGifts.add(gift("com.example.mirror", "Mirror"));
        MainActivity activity = launch();
        // At launch the cached list becomes the live gift list, as the same instance.
        assertSame(PromotionHelper.cachedGifts, PromotionHelper.giftList);
        assertEquals(View.VISIBLE, activity.promotionLayout.getVisibility());
        // The carousel shows the first cached gift's title.
        assertEquals("Compass", activity.promotionInfo.getText().toString());

        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layout_gift).getVisibility());
        // The exit dialog offers the same first gift.
        assertEquals("Compass", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // Install opens the store's details link for that gift's package.
        dialog.findViewById(R.id.btn_install).performClick();
        assertEquals("market://details?id=com.example.compass",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /**
     * Native graphics, so the PNG written below is real image data the dialog can decode.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void secondStartShowsTheStartDialogOnlyWithACachedBanner() throws Exception {
        MainActivity activity = launch();
        GiftItem gift = gift("org.sample.maps", "Maps");
        gift.iconUrl = "https://example.org/icon.png";
        gift.bannerUrl = "https://example.org/banner.png";
        PromotionHelper.startDialogList = new ArrayList<>();
        PromotionHelper.startDialogList.add(gift);
        host.activity.pause().stop().start().resume();
        // With no banner file on disk, a restart shows no start dialog.
        assertNull(ShadowDialog.getLatestDialog());

        // The banner is looked up at iconDir plus the package name plus .icon_bannerPath.
        try (FileOutputStream out = new FileOutputStream(PromotionHelper.iconDir + "org.sample.maps.icon_bannerPath")) {
            Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        host.activity.pause().stop().start().resume();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Maps", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // The cover shows the banner read from that file.
        assertNotNull(((ImageView) dialog.findViewById(R.id.iv_cover)).getDrawable());
        dialog.findViewById(R.id.btn_install).performClick();
        assertEquals("market://details?id=org.sample.maps",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
