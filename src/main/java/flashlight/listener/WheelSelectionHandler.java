/*
 * Reacts to a new wheel selection on MainActivity. It saves the selected index, refreshes the
 * adapter and optionally plays the wheel sound, then routes the selection to MainService. If
 * preferences record no running service, it starts the service with the selection and binds. If
 * one is recorded but not bound, it only binds. Once bound, it either runs the selection or just
 * stores it, depending on lightOn.
 */
package flashlight.listener;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.example.administrator.flashlight2.MainActivity;
import com.example.administrator.flashlight2.MainService;
import com.example.flashlight.wheelview.AbstractWheel;

import flashlight.wheel.WheelChangeListener;

/**
 * Determines what to do when a new item is selected in the wheel. Changes the
 * MainService
 */
public class WheelSelectionHandler implements WheelChangeListener {
    public final MainActivity activity;

    public WheelSelectionHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(final AbstractWheel wheel, final int oldValue,
                          final int newValue) {
        // oldValue and newValue are ignored; the wheel's current item is read instead. commit()
        // writes synchronously, so "currentIndex" is saved before the service is started or
        // updated below.
        PreferenceManager
                .getDefaultSharedPreferences(activity)
                .edit()
                .putInt("currentIndex",
                        wheel.getCurrentItem()).commit();
        activity.wheelAdapter.refresh();
        if (activity.soundEnabled) {
            // Sound 1 (the wheel move) plays on every wheel change, whether the light is on or off.
            activity.soundPool.play(
                    activity.soundIds.get(1), 1.0f, 1.0f, 0, 0, 1.f);
        }
        Log.d("MainActivity", "onChanged: isOn = " + activity.lightOn);
        // The same decimal string form as the switch listener, e.g. item 7 gives "7".
        final String currentItem = String.valueOf(wheel.getCurrentItem());
        if (!PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(
                "is_service_running", false)) {

            // The "result" extra carries the selection to the service. Starting before binding
            // keeps the service alive apart from the binding.
            final Intent intent = new Intent(activity, MainService.class);
            intent.putExtra("result", currentItem);
            activity.startService(intent);
            activity.setupSurface();
            // A bind failure is shown as a toast, and serviceBound is left unchanged.
            try {
                activity.serviceBound = activity.bindService(intent, activity.serviceConnection,
                        Context.BIND_AUTO_CREATE);
            } catch (final Exception e) {
                Toast.makeText(activity.getApplication(), e.getMessage(),
                        Toast.LENGTH_LONG).show();
            } catch (final Error e) {
                Toast.makeText(activity.getApplication(), e.getMessage(),
                        Toast.LENGTH_LONG).show();
            }
        } else {
            if (!activity.serviceBound) {
                final Intent intent = new Intent(activity, MainService.class);
                intent.putExtra("result", currentItem);
                // The selection rides only in the bind intent; no service method is called on this
                // pass.
                activity.serviceBound = activity.bindService(intent, activity.serviceConnection,
                        Context.BIND_AUTO_CREATE);
            } else {

                // With the light on, the service runs the new item at once. With it off, only the
                // service's currentItem field is set and nothing is run.
                if (activity.lightOn) {
                    MainService service = activity.service;
                    // A null service means the selection is dropped for this change.
                    if (service != null) {
                        service.runByCurrentItem(currentItem);
                    }
                } else {
                    MainService service = activity.service;
                    if (service != null) {
                        service.currentItem = currentItem;
                    }
                }
            }
        }
    }
}
