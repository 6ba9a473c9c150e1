/*
 * Home-screen widget with one image that shows the flash state. performUpdate builds new
 * RemoteViews each time and binds two clicks: the image sends an intent to MainService, and the
 * surrounding layout opens MainActivity. It then sets the on or off image and pushes the views to
 * every instance of this provider. defaultUpdate takes the state from MainService.isFlashOn(),
 * while notifyChange pushes the state it is given, but only when at least one widget is placed.
 */
package com.example.administrator.flashlight2;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import coocent.app.tools.flashlight.R;

import java.util.Arrays;

public class SmallWidgetProvider extends AppWidgetProvider {
    public static SmallWidgetProvider instance;

    /**
     * Lazily creates one shared instance behind a class lock; this is a separate object from the
     * ones the system creates to deliver widget broadcasts.
     */
    public static synchronized SmallWidgetProvider getInstance() {
        if (instance == null) {
            instance = new SmallWidgetProvider();
        }
        return instance;
    }

    public static AppWidgetManager appWidgetManager;
    // Widget views
    public RemoteViews remoteViews = null;

    // Initialize the Widget
    public final void defaultUpdate(Context context) {
        Log.d("SmallWidgetProvider", "defaultAppWidget: ");
        performUpdate(context, MainService.isFlashOn());

    }

    // Bind widget events
    public final void bindClickIntents(Context context, RemoteViews remoteViews) {
        Intent iSwitch = new Intent("om.example.administrator.flashlight2.change");
        iSwitch.setComponent(new ComponentName(context, MainService.class));

        try {
            // From Android O a service started from a widget click must be started as a foreground
            // service, hence getForegroundService there and getService below O. Both
            // PendingIntents here use request code 0 and flags 0.
            PendingIntent sendSwitch = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                    PendingIntent.getForegroundService(context, 0, iSwitch, 0) : PendingIntent.getService(context, 0, iSwitch, 0);

            // Bind the click event to open the flashlight
            remoteViews.setOnClickPendingIntent(R.id.small_widget_img, sendSwitch);

            // Bind to enter the app click event
            Intent iMainApp = new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            PendingIntent sendMainApp = PendingIntent.getActivity(context, 0, iMainApp, 0);
            remoteViews.setOnClickPendingIntent(R.id.small_widget_layout, sendMainApp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Update widget on/off state
    public void notifyChange(Context context, boolean state) {
        Log.d("SmallWidgetProvider", "notifyChange: " + state);
        AppWidgetManager myAppWidgetManager = AppWidgetManager.getInstance(context);

        // Stays null if the id lookup throws, which then skips the update below.
        int[] hasInstances = null;
        try {
            hasInstances = myAppWidgetManager.getAppWidgetIds(new ComponentName(context, getClass()));
            Log.d("SmallWidgetProvider", "hasInstances: " + hasInstances.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Updates only when at least one widget of this provider is on the home screen; with zero
        // ids nothing is sent.
        if (hasInstances != null && hasInstances.length > 0) {
            Log.d("SmallWidgetProvider", "notifyChange: " + Arrays.toString(hasInstances));
            performUpdate(context, state);
        }
    }


    public void performUpdate(Context context, boolean isFlashOn) {
        Log.d("SmallWidgetProvider", "performUpdate: " + isFlashOn);
        try {
            // RemoteViews are built and the click intents bound on each update, so actions don't
            // pile up in a reused object. Each update sends them with the new image.
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.small_widget_view);
            bindClickIntents(context, remoteViews);
            // Updating by component name applies the same views to all instances of this provider
            // at once.
            ComponentName componentName = new ComponentName(context, SmallWidgetProvider.class);
            if (isFlashOn) {
                remoteViews.setImageViewResource(R.id.small_widget_img, R.drawable.btn_01_flash_notification_on);
            } else {
                remoteViews.setImageViewResource(R.id.small_widget_img, R.drawable.btn_01_flash_notification_off);
            }
            appWidgetManager = AppWidgetManager.getInstance(context);
            appWidgetManager.updateAppWidget(componentName, remoteViews);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.d("SmallWidgetProvider", "onUpdate: " + appWidgetIds.length);
        // The given ids are not used individually; every instance is refreshed from the current
        // flash state.
        defaultUpdate(context);
        super.onUpdate(context, SmallWidgetProvider.appWidgetManager, appWidgetIds);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

}
