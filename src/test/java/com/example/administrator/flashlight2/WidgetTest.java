/*
 * Robolectric tests of the small home-screen widget and of WidgetService. The widget test creates
 * a widget through ShadowAppWidgetManager, inflates the RemoteViews its provider last sent, clicks
 * the image, then checks the torch and the new icon. The service tests send start commands
 * directly. Icons are compared by the drawable resource id they were created from.
 */
package com.example.administrator.flashlight2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import coocent.app.tools.flashlight.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    final Host host = new Host();

    @After
    public void close() {
        host.close();
    }

    /**
     * getCreatedFromResId gives the drawable's resource id, so a shown icon can be compared with
     * R.drawable values.
     */
    static int image(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * What a launcher shows for the RemoteViews the provider sent last.
     */
    ImageView shown(SmallWidgetProvider provider) {
        // Inflates into a new parent each time, so it must be called again to see an update.
        return provider.remoteViews.apply(host.app, new FrameLayout(host.app)).findViewById(R.id.small_widget_img);
    }

    @Test
    public void widgetShowsTheStateAndItsClickTogglesTheTorch() {
        host.device(true, true);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(host.app));
        int id = widgets.createWidget(SmallWidgetProvider.class, R.layout.small_widget_view);
        ImageView image = shown((SmallWidgetProvider) widgets.getAppWidgetProviderFor(id));
        assertEquals(R.drawable.btn_01_flash_notification_off, image(image));

        // host.starts must be 1 after deliverStarts(), so the one click led to exactly one start.
        image.performClick();
        host.deliverStarts();
        assertEquals(1, host.starts);
        assertTrue(host.torch());
        // Reads the provider that getInstance() returns rather than the one createWidget made.
        assertEquals(R.drawable.btn_01_flash_notification_on, image(shown(SmallWidgetProvider.getInstance())));
    }

    @Test
    public void widgetServiceTogglesTheTorchThroughMainService() throws Exception {
        host.device(true, true).launch(true);
        ServiceController<WidgetService> widgetService = Robolectric.buildService(WidgetService.class).create();
        // Start ids 1 and 2 are two separate commands. With the app launched and the torch on, the
        // first turns it off and the second turns it back on.
        widgetService.startCommand(0, 1);
        assertFalse(host.torch());
        widgetService.startCommand(0, 2);
        assertTrue(host.torch());
        widgetService.destroy();
    }

    @Test
    public void widgetServiceWithoutCameraShowsTheError() {
        // Unlike the other tests, this one skips host.device(...), and starting WidgetService then
        // shows the camera-open error toast.
        Robolectric.buildService(WidgetService.class).create().startCommand(0, 1).destroy();
        assertEquals(host.app.getString(R.string.camera_open_error_tip), ShadowToast.getTextOfLatestToast());
    }
}
