/*
 * Launches the app and reports its running state: the light flag, the middle wheel row, the
 * service mode and blink interval, the notification text and the torch, then a screenshot. NATIVE
 * graphics mode lets decor.draw produce real pixels. The qualifiers fix the screen at 360 by 640
 * dp at xhdpi, a density of 2, which is 720 by 1280 pixels.
 */
package com.example.administrator.flashlight2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.flashlight.wheelview.AbstractWheel;

import coocent.app.tools.flashlight.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app on Robolectric as its host: a device with a camera and a flash, the camera
 * permission granted, the launcher activity, and MainService. Prints what the app shows and
 * writes a screenshot of the main screen to target/main-screen.png.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Host host = new Host().device(true, true);
        MainActivity activity = host.launch(true);
        MainService service = host.service.get();
        Notification notification = shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(12);
        View notificationView = notification.contentView.apply(host.app, new FrameLayout(host.app));
        // Integer division picks the middle visible row, for example child 2 when five rows show;
        // that row is printed as the current item.
        TextView currentItem = (TextView) activity.hourWheel.getChildAt(AbstractWheel.VISIBLE_ITEMS / 2);

        System.out.println("Light:        " + (activity.lightOn ? "on" : "off"));
        System.out.println("Wheel item:   " + currentItem.getText());
        // The interval is printed only while the service is blinking.
        System.out.println("Service mode: " + service.currentItem + (service.blinking ? " (blinking every " + service.blinkInterval + " ms)" : ""));
        System.out.println("Notification: " + ((TextView) notificationView.findViewById(R.id.txt_state_fl)).getText());
        System.out.println("Torch:        " + (host.torch() ? "on" : "off"));

        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so it matches the configured screen.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, which is the project root when
        // Maven runs the test.
        File file = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect. try-with-resources closes
            // the file even if compress throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot:   " + file.getAbsolutePath());
        host.close();
    }
}
