/*
 * Callback that AbstractWheel.setCurrentItem calls after the row is rebuilt, with the previous and
 * the new index.
 */
package flashlight.wheel;

import com.example.flashlight.wheelview.AbstractWheel;

/**
 * Told by the wheel each time its current item changes.
 */
public interface WheelChangeListener {
    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
