package flashlight.listener;

import android.hardware.Camera;

import com.example.administrator.flashlight2.MainActivity;
import com.example.administrator.flashlight2.MainService;

/**
 * Refreshes the flash state of the current MainActivity, unless this callback was created as enabled.
 */
public final class FlashlightStateCallback implements BooleanResultCallback {
    public final boolean enabled;

    public FlashlightStateCallback(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onResult(Boolean result) {
        boolean enabled = this.enabled;
        Camera camera = MainService.flashCamera;
        // The result value is never read; only the enabled flag decides. The refresh is skipped
        // when there is no MainActivity instance.
        if (!enabled) {
            MainActivity activity = MainActivity.instance;
            if (activity != null) {
                activity.turnOn();
            }
        }
    }
}
