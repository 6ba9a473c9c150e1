/*
 * Robolectric tests for custom views driven by synthetic touch events: the switch button, the
 * compass view's drawable bounds, and AbstractWheel with a WheelTextAdapter. Listener callbacks
 * are appended to told. Each test compares told with the exact sequence it expects, so both
 * missing and extra notifications fail.
 */
package com.example.administrator.flashlight2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.example.flashlight.wheelview.AbstractWheel;

import coocent.app.tools.flashlight.R;

import flashlight.adapter.WheelTextAdapter;
import flashlight.wheel.WheelChangeListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final List<Object> told = new ArrayList<>();

    static void touch(View view, int action, float x, float y) {
        // Down and event times are 0 and metaState is 0. dispatchTouchEvent runs the view's full
        // dispatch, so a ViewGroup's onInterceptTouchEvent applies too.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * Press, one move to toY, and release there, all at x 5.
     */
    static void drag(MySwitchButton button, float fromY, float toY) {
        touch(button, MotionEvent.ACTION_DOWN, 5, fromY);
        touch(button, MotionEvent.ACTION_MOVE, 5, toY);
        touch(button, MotionEvent.ACTION_UP, 5, toY);
    }

    @Test
    public void switchTapTogglesAndDragReleaseDecides() {
        MySwitchButton button = new MySwitchButton(activity, null);
        button.setOnSwitchStateListener(new MySwitchButton.OnSwitchStateListener() {
            @Override
            public void onStateChanged(boolean state) {
                told.add(state);
            }
        });
        // Drag positions are fractions of the background bitmap's height, so they land in the
        // upper or lower half whatever its size.
        int height = button.backgroundBitmap.getHeight();
        MainActivityTest.tap(button, 5, 5);
        assertTrue(button.getSwitchState());
        // Released in the upper half after a drag: off, whatever the previous state.
        drag(button, height * 0.9f, height * 0.2f);
        assertFalse(button.getSwitchState());
        drag(button, height * 0.1f, height * 0.8f);
        assertTrue(button.getSwitchState());
        // Released in the lower half again: no change, nobody told.
        drag(button, height * 0.1f, height * 0.7f);
        assertTrue(button.getSwitchState());
        // A tap with a small slip toggles, however far from it the last gesture ended.
        MainActivityTest.tap(button, 5, height * 0.7f);
        // After the tap at 0.7 turned it off, a 3-pixel drag near the top still acts as a tap and
        // turns it on, so told ends false, true.
        drag(button, height * 0.1f, height * 0.1f + 3);
        assertTrue(button.getSwitchState());
        assertEquals(Arrays.<Object>asList(true, false, true, false, true), told);
    }

    @Test
    public void compassImageSetBeforeLayoutFillsTheView() {
        CompassView compass = new CompassView(activity);
        compass.setCompassImage(R.drawable.icon_compass_normal);
        // Layout comes after setCompassImage, yet once drawn the bounds must match the 120 by 100
        // view.
        compass.layout(0, 0, 120, 100);
        compass.draw(new Canvas(Bitmap.createBitmap(120, 100, Bitmap.Config.ARGB_8888)));
        assertEquals(new Rect(0, 0, 120, 100), compass.compassDrawable.getBounds());
    }

    AbstractWheel wheel(boolean cyclic) {
        AbstractWheel wheel = new AbstractWheel(activity, null);
        // Eleven items, "0" to "9" then "sos", as in the app's mode wheel.
        WheelTextAdapter<String> adapter = new WheelTextAdapter<>(activity, new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "sos"});
        adapter.itemResource = R.layout.item;
        adapter.itemTextResource = R.id.title;
        wheel.setViewAdapter(adapter);
        wheel.setCyclic(cyclic);
        // Added after setViewAdapter and setCyclic, so only changes made by the test itself reach
        // told.
        wheel.addChangingListener(new WheelChangeListener() {
            @Override
            public void onChanged(AbstractWheel w, int oldValue, int newValue) {
                told.add(oldValue + ">" + newValue);
            }
        });
        // At 500 px wide there are five 100 px slots; without layout the wheel ignores releases.
        wheel.layout(0, 0, 500, 50);
        return wheel;
    }

    @Test
    public void cyclicWheelWrapsAndSwipesByTheItemsCrossed() {
        AbstractWheel wheel = wheel(true);
        // -1 wraps to 10 (told 0>10), and 11 then wraps to 0 (told 10>0).
        wheel.setCurrentItem(-1);
        wheel.setCurrentItem(11);
        // A swipe to the left over two item widths moves two items on.
        touch(wheel, MotionEvent.ACTION_DOWN, 400, 25);
        touch(wheel, MotionEvent.ACTION_UP, 200, 25);
        // A tap on the leftmost item makes it current: two back.
        MainActivityTest.tap(wheel, 10, 25);
        assertEquals(Arrays.<Object>asList("0>10", "10>0", "0>2", "2>0"), told);
        // Child 1 is offset -1 from item 0, which wraps to item 10, sos.
        assertEquals("sos", ((android.widget.TextView) wheel.getChildAt(1)).getText().toString());
    }

    @Test
    public void plainWheelIgnoresItemsPastItsEnds() {
        AbstractWheel wheel = wheel(false);
        // -1 and 11 lie outside 0..10 and are ignored. The tap on slot 0 asks for item -2, also
        // ignored, so only 10 changes the item.
        wheel.setCurrentItem(-1);
        wheel.setCurrentItem(11);
        MainActivityTest.tap(wheel, 10, 25);
        wheel.setCurrentItem(10);
        assertEquals(Arrays.<Object>asList("0>10"), told);
    }
}
