/*
 * Two static checks used to gate features: whether the camera service lists any camera, and
 * whether the gift entry belongs in the toolbar.
 */
package com.flashlight.app.util;

import android.content.Context;
import android.hardware.camera2.CameraManager;

import com.common.utils.ads.AdUtils;
import com.promotion.sdk.core.PromotionHelper;

import net.coocent.android.xmlparser.application.AbstractApplication;

public class AppUtils {

    /**
     * True when the device reports at least one camera that can be opened.
     */
    public static boolean isCameraAvailable(Context context) {
        try {
            CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            // Any failure from the camera service, such as an access error, reads as no camera.
            return cameraManager != null && cameraManager.getCameraIdList().length > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The same rule as MainActivity's gift: the free app type 0, a network and promotions enabled.
     */
    public static boolean showGiftInToolbar(Context context) {
        Context application = context.getApplicationContext();
        // The cast is reached only when the application object is an AbstractApplication; any
        // other application never shows the gift.
        return application instanceof AbstractApplication
                && ((AbstractApplication) application).getAppType() == 0
                && AdUtils.isNetworkAvailable(context)
                && !PromotionHelper.isPromotionDisabled(context);
    }
}
