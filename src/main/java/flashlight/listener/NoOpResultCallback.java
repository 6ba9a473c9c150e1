package flashlight.listener;

import android.hardware.Camera;

import com.example.administrator.flashlight2.MainService;

/**
 * Shared callback that ignores its result; reuse INSTANCE instead of creating more.
 */
public final class NoOpResultCallback implements BooleanResultCallback {
    public static final NoOpResultCallback INSTANCE = new NoOpResultCallback();

    @Override
    public void onResult(Boolean result) {
        Camera camera = MainService.flashCamera;
    }

}
