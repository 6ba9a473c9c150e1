/*
 * Callback that receives one Boolean result; implementations may ignore its value.
 */
package flashlight.listener;

public interface BooleanResultCallback {
    void onResult(Boolean result);
}
