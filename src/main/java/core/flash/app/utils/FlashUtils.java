/*
 * Static helpers with no state of their own. setTorch looks up a flash-capable camera and reports
 * the outcome through its callback on the caller's thread before returning. The other methods put
 * notification data into Bundle forms: the notification's own extras, per-action extras keyed by
 * position, and remote inputs flattened to plain bundles.
 */
package core.flash.app.utils;

import android.app.Notification;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;

import androidx.core.app.RemoteInput;

import flashlight.listener.BooleanResultCallback;

import java.util.List;

/**
 * Torch access through CameraManager (API 23+), and the notification extras helpers that
 * MainService uses when it builds its notification by hand.
 */
public class FlashUtils {

    public static boolean isFlashAvailable(Context context) {
        // Reads only the package manager's declared feature and does not query CameraManager.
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
                // Boolean.TRUE.equals treats a missing characteristic (null) as no flash.
                if (Boolean.TRUE.equals(hasFlash)) {
                    cameraManager.setTorchMode(cameraId, on);
                    // Set after setTorchMode, so a throw from it leaves result false; break leaves
                    // later cameras untouched.
                    result = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called exactly once, outside the try, whether or not the lookup threw.
        callback.onResult(result);
    }

    public static Bundle getExtras(Notification notification) {
        // Returns the notification's own Bundle reference, so writes to it change the
        // notification.
        return notification.extras;
    }

    /**
     * The non-null bundles by their index in the list, or null when there are none.
     */
    public static SparseArray<Bundle> buildActionExtrasMap(List<Bundle> bundles) {
        SparseArray<Bundle> result = null;
        for (int i = 0; i < bundles.size(); i++) {
            if (bundles.get(i) != null) {
                if (result == null) {
                    result = new SparseArray<>();
                }
                // Keys keep list positions: [null, a, null, b] maps 1 to a and 3 to b.
                result.put(i, bundles.get(i));
            }
        }
        return result;
    }

    /**
     * The remote inputs as bundles, or null for null.
     */
    public static Parcelable[] toBundleArray(RemoteInput[] remoteInputs) {
        if (remoteInputs == null) {
            return null;
        }
        Bundle[] result = new Bundle[remoteInputs.length];
        for (int i = 0; i < remoteInputs.length; i++) {
            result[i] = new Bundle();
            // Each RemoteInput becomes a bundle under resultKey, label, allowFreeFormInput and
            // extras. An empty array gives an empty array.
            result[i].putString("resultKey", remoteInputs[i].getResultKey());
            result[i].putCharSequence("label", remoteInputs[i].getLabel());
            result[i].putBoolean("allowFreeFormInput", remoteInputs[i].getAllowFreeFormInput());
            result[i].putBundle("extras", remoteInputs[i].getExtras());
        }
        return result;
    }
}
