package flashlight.listener;

import com.example.administrator.flashlight2.MainActivity;

/**
 * Refreshes the flash state of the current MainActivity, unless the flash was switched internally
 * (a blink phase).
 */
public final class FlashlightStateCallback implements BooleanResultCallback {
    public final boolean isInternal;

    public FlashlightStateCallback(boolean isInternal) {
        this.isInternal = isInternal;
    }

    @Override
    public void onResult(Boolean result) {
        // The result value is never read; only the isInternal flag decides. The refresh is skipped
        // when there is no MainActivity instance.
        if (!isInternal) {
            MainActivity activity = MainActivity.instance;
            if (activity != null) {
                activity.turnOn();
            }
        }
    }
}
