/*
 * Robolectric tests of MainService, driven through the notification, the hour wheel, the
 * legacy-camera path and BlinkRunnable. Each test gets a new Host that is closed after it, and
 * most tests set up a device and launch MainActivity before acting. Torch state is read back
 * through host.torch() or a CameraManager torch callback. Notification checks inflate the posted
 * RemoteViews again after every click, because an inflated view does not update. The SDK test puts
 * SDK_INT and the static flashCamera back in a finally block so later tests start clean.
 */
package com.example.administrator.flashlight2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import coocent.app.tools.flashlight.R;

import flashlight.listener.BlinkRunnable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainServiceTest {
    /**
     * JUnit makes a new instance of this class for each test method, so every test gets its own
     * Host, released by close().
     */
    final Host host = new Host();

    @After
    public void close() {
        host.close();
    }

    /**
     * The notification posted under id 12, or null when none is posted, as the shadow
     * NotificationManager reports it.
     */
    Notification notification() {
        return shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(12);
    }

    /**
     * Inflates the current RemoteViews into a throwaway parent. The result is a snapshot, so
     * callers inflate again after each click to see the new state.
     */
    View notificationView() {
        return notification().contentView.apply(host.app, new FrameLayout(host.app));
    }

    static String stateText(View view) {
        return ((TextView) view.findViewById(R.id.txt_state_fl)).getText().toString();
    }

    @Test
    public void notificationShowsTheStateAndItsActionsToggleAndClose() throws Exception {
        MainActivity activity = host.device(true, true).launch(true);
        assertEquals(host.app.getString(R.string.flashlight_open), stateText(notificationView()));

        // Idling the main looper runs anything the click queued there before the torch and the
        // text are checked.
        notificationView().findViewById(R.id.iv_notify_state).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(host.torch());
        assertEquals(host.app.getString(R.string.flashlight_close), stateText(notificationView()));
        notificationView().findViewById(R.id.iv_notify_state).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(host.torch());

        // Close must do everything at once: torch off, notification gone, the service stopped by
        // itself and the activity finishing.
        notificationView().findViewById(R.id.iv_notify_close).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(host.torch());
        assertNull(notification());
        assertTrue(shadowOf(host.service.get()).isStoppedBySelf());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void blinkThreadTogglesTheTorch() throws Exception {
        MainActivity activity = host.device(true, true).launch(true);
        // Records every torch change in order. The list is synchronized so the callback's adds and
        // the reads below don't race.
        final List<Boolean> torch = Collections.synchronizedList(new ArrayList<Boolean>());
        host.cameraManager().registerTorchCallback(new CameraManager.TorchCallback() {
            @Override
            public void onTorchModeChanged(String cameraId, boolean enabled) {
                torch.add(enabled);
            }
        }, null);
        // The test expects item 9 to start blinking, and clear() drops the changes made while
        // switching.
        activity.hourWheel.setCurrentItem(9);
        torch.clear();
        long start = System.nanoTime();
        // About one second in 125 ms slices, idling the main looper each time so queued callbacks
        // are delivered.
        for (int i = 0; i < 8; i++) {
            Thread.sleep(125);
            ShadowLooper.idleMainLooper();
        }
        // Elapsed time in ms. The bound allows elapsed/250 flips plus two for the edges, so 1010
        // ms allows 2 to 6 entries.
        long elapsed = (System.nanoTime() - start) / 1000000;
        // One flip every 250 ms, alternating.
        assertTrue(torch.toString(), torch.size() >= 2 && torch.size() <= elapsed / 250 + 2);
        // Each entry must differ from the one before, so two ons or two offs in a row fail.
        for (int i = 1; i < torch.size(); i++) {
            assertTrue(torch.get(i) != torch.get(i - 1));
        }
    }

    @Test
    public void belowApi24TheToggleStopsBlinkingInTheFlashOffPhase() {
        host.device(true, true);
        MainService service = host.bindable();
        int sdk = Build.VERSION.SDK_INT;
        // Fakes API 23 so that changeSwitchButton takes the legacy Camera path.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
        try {
            // A real legacy Camera set to FLASH_MODE_OFF puts the service in the flash-off phase
            // before the toggle.
            MainService.flashCamera = Camera.open();
            Camera.Parameters parameters = MainService.flashCamera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            MainService.flashCamera.setParameters(parameters);
            service.blinking = true;
            service.changeSwitchButton("9");
            assertFalse(service.blinking);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
            MainService.flashCamera = null;
        }
    }

    @Test
    public void strobeStepsAreThreeShortThreeLongThreeShort() {
        final MainService service = Robolectric.buildService(MainService.class).get();
        final List<Integer> intervals = new ArrayList<>();
        // Every Handler send funnels into sendMessageAtTime, so this records the interval set for
        // each step and returns true without queuing anything.
        service.uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message message, long uptimeMillis) {
                intervals.add(service.blinkInterval);
                // blinking turns false on the 19th send, which is what ends run() here.
                service.blinking = intervals.size() < 19;
                // Skip the sleep; each strobe step sets its own interval again.
                service.blinkInterval = 0;
                return true;
            }
        };
        service.strobeMode = true;
        service.blinking = true;
        service.blinkStep = 0;
        new BlinkRunnable(service).run();
        // A cycle has 18 steps: 3 short and 3 long flashes, each taking an on step and an off step
        // (6×250, 6×800, 6×250). The 19th step starts the next cycle, and 19 mod 18 leaves
        // blinkStep at 1.
        assertEquals(Arrays.asList(250, 250, 250, 250, 250, 250, 800, 800, 800, 800, 800, 800,
                250, 250, 250, 250, 250, 250, 250), intervals);
        assertEquals(1, service.blinkStep);
    }
}
