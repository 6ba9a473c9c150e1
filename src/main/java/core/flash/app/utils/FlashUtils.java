package core.flash.app.utils;

import android.app.Notification;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;

import flashlight.listener.BooleanResultCallback;

/**
 * Torch access through CameraManager (API 23+).
 */
public class FlashUtils {

    public static boolean isFlashAvailable(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /**
     * Switches the torch of the first camera that has a flash. The callback gets true when the
     * torch was set, false when there is no such camera or the camera refused.
     */
    public static void setTorch(Context context, boolean on, BooleanResultCallback callback) {
        boolean result = false;
        try {
            CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            for (String cameraId : cameraManager.getCameraIdList()) {
                Boolean hasFlash = cameraManager.getCameraCharacteristics(cameraId)
                        .get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (Boolean.TRUE.equals(hasFlash)) {
                    cameraManager.setTorchMode(cameraId, on);
                    result = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.onResult(result);
    }

    public static Bundle getExtras(Notification notification) {
        return notification.extras;
    }
}
