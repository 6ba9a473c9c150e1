/*
 * Test harness used by MainActivityTest; one Host per test keeps the controllers and counters
 * across calls. It prepares the device, launches the activity and delivers service requests to
 * MainService by hand. Call device before launch, deliverStarts after anything that may start or
 * bind the service, and close at the end, so the activity and service are torn down and static
 * state is cleared.
 */
package com.example.administrator.flashlight2;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;


import com.promotion.sdk.core.GiftManager;
import com.promotion.sdk.core.PromotionHelper;
import com.promotion.sdk.core.ads.AdsHelper;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;

import promotion.PromotionUtils;

/**
 * Does the host's part that Robolectric leaves to the caller, and no more: the device's camera
 * and flash, the camera permission, launching the launcher activity, and the MainService
 * lifecycle (create, binder for bindService, started intents to onStartCommand, destroy).
 */
public class Host {
    public final Application app = RuntimeEnvironment.getApplication();
    public ActivityController<MainActivity> activity;
    public ServiceController<MainService> service;
    /**
     * startId counter passed to onStartCommand; tests also read it as the number of starts.
     */
    public int starts = 0;
    /**
     * Bound connections already answered with onBind, so deliverStarts counts only new ones.
     */
    public int bindings = 0;
    /**
     * Whether service.create has run; it prevents a second create and lets close destroy only a
     * created service.
     */
    public boolean created = false;

    public Host() {
        // Static state of the app and the SDK stand-ins outlives a Robolectric test.
        MainService.flashOn = false;
        SmallWidgetProvider.instance = null;
        PromotionHelper.cachedGifts = null;
        PromotionHelper.giftList = null;
        PromotionHelper.startDialogList = null;
        PromotionHelper.preferences = null;
        PromotionUtils.adFree = false;
        AdsHelper.instance = null;
        GiftManager.giftList = null;
        try {
            // EventBus.getDefault builds its instance lazily. Clearing this private static field
            // gives the next caller a fresh bus with no subscribers left from an earlier test.
            Field field = EventBus.class.getDeclaredField("defaultInstance");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public Host device(boolean camera, boolean flash) {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, camera);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, flash);
        // Without a camera no camera id is registered, so camera lookups find none. With one, its
        // id is "0".
        if (camera) {
            CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
            shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, flash);
            shadowOf(cameraManager()).addCamera("0", characteristics);
        }
        return this;
    }

    public CameraManager cameraManager() {
        return (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
    }

    public boolean torch() {
        // "0" is the only camera device adds, so it is the one a flash lookup picks.
        return shadowOf(cameraManager()).getTorchMode("0");
    }

    /**
     * Launches the manifest's launcher activity, with or without the camera permission.
     */
    public MainActivity launch(boolean cameraGranted) throws ClassNotFoundException {
        if (cameraGranted) {
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        } else {
            shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        }
        // The binder is registered before onCreate, so a bindService made there already receives
        // it.
        bindable();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<MainActivity> main = (Class<MainActivity>) Class.forName(launch.getComponent().getClassName());
        activity = Robolectric.buildActivity(main, launch).create();
        // Runs between create and start, so a service requested in onCreate is running before
        // onStart and onResume.
        deliverStarts();
        activity.start().postCreate(null).resume().visible();
        // Runs work the activity posted to the main looper during startup.
        ShadowLooper.idleMainLooper();
        return activity.get();
    }

    /**
     * Creates MainService and hands its binder (what onBind returns) to every bindService.
     */
    public MainService bindable() {
        if (service == null) {
            // buildService only makes the instance. onCreate runs later, in deliverStarts, once
            // the app asks for the service.
            service = Robolectric.buildService(MainService.class);
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MainService.class), service.get().binder);
        }
        return service.get();
    }

    /**
     * Delivers what the app asked of MainService since the last call: each started intent to
     * onStartCommand and each bound one to onBind, creating the service first. Robolectric
     * records both kinds as started; the app binds right after it starts, so the last ones,
     * as many as the new bindings, are the bound ones.
     */
    public void deliverStarts() {
        ArrayList<Intent> intents = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Intents for other services are drained and dropped.
            if (MainService.class.getName().equals(intent.getComponent().getClassName())) {
                intents.add(intent);
            }
        }
        int bound = shadowOf(app).getBoundServiceConnections().size();
        // Example: onCreate starts and then binds, giving two intents and one connection against 0
        // seen, so firstBound is 1. Intent 0 goes to onStartCommand with startId 1 and intent 1 to
        // onBind. With no new connections, the whole list is treated as started.
        int firstBound = intents.size() - Math.max(0, bound - bindings);
        bindings = bound;
        for (int i = 0; i < intents.size(); i++) {
            bindable();
            if (!created) {
                service.create();
                created = true;
            }
            if (i < firstBound) {
                service.get().onStartCommand(intents.get(i), 0, ++starts);
            } else {
                service.get().onBind(intents.get(i));
            }
        }
        ShadowLooper.idleMainLooper();
    }

    public void close() {
        if (activity != null && !activity.get().isDestroyed()) {
            activity.pause().stop().destroy();
        }
        if (created) {
            service.destroy();
            created = false;
        }
        MainActivity.instance = null;
    }
}
