/*
 * Application subclass that hands fixed values to the AbstractApplication base: debug level 0, no
 * test devices, no debug geography and debug mode off. Its lifecycle overrides only call the base
 * class, and onTerminate also logs.
 */
package com.example.administrator.flashlight2;

import android.content.Context;
import android.util.Log;

import com.google.ads.consent.DebugGeography;

import net.coocent.android.xmlparser.application.AbstractApplication;

public class MyApplication extends AbstractApplication {


    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);

    }

    @Override
    public void onCreate() {


        super.onCreate();


    }

    @Override
    public void onTerminate() {
        Log.d("MyApplication", "onTerminate: ");
        super.onTerminate();



    }

    @Override
    public int getDebugLevel() {
        return 0;
    }

    @Override
    public String[] getTestDevices() {
        return new String[0];
    }

    @Override
    public DebugGeography getDebugGeography() {
        return null;
    }

    @Override
    public boolean isDebugMode() {
        return false;
    }
}
