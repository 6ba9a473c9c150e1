// Stand-in for the promotion SDK's base Application.
package net.coocent.android.xmlparser.application;

import android.app.Application;

import com.google.ads.consent.DebugGeography;

public abstract class AbstractApplication extends Application {

    public abstract int getDebugLevel();

    public abstract String[] getTestDevices();

    public abstract DebugGeography getDebugGeography();

    public abstract boolean isDebugMode();

    /**
     * 0 is the free app, the type that start dialogs and gifts are for.
     */
    public int getAppType() {
        return 0;
    }
}
