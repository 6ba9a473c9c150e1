/*
 * A BooleanResultCallback that discards its result, shared through the static INSTANCE field.
 */
package flashlight.listener;

public final class NoOpResultCallback implements BooleanResultCallback {
    public static final NoOpResultCallback INSTANCE = new NoOpResultCallback();

    @Override
    public void onResult(Boolean result) {
    }

}
