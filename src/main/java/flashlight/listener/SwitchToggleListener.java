/*
 * Reacts to the main switch on MainActivity changing state. When it turns on, or preferences
 * record is_service_running, it ensures MainService is bound and, once bound, swaps the switch
 * images, plays a sound and forwards the wheel's current item to the service. Otherwise it starts
 * MainService with the wheel item as the "result" extra, calls setupSurface and binds.
 */
package flashlight.listener;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.example.administrator.flashlight2.MainActivity;
import com.example.administrator.flashlight2.MainService;
import com.example.administrator.flashlight2.MySwitchButton;

import coocent.app.tools.flashlight.R;

public class SwitchToggleListener implements MySwitchButton.OnSwitchStateListener {
    public final MainActivity activity;

    public SwitchToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(final boolean isOn) {
        if (isOn || PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_service_running",
                false)) {
            // If the service is not yet bound, this press only binds and stores bindService's
            // return in serviceBound. The images, sound and service update are skipped until a
            // later press.
            if (!activity.serviceBound) {
                final Intent intent = new Intent(activity, MainService.class);
                this.activity.serviceBound = this.activity.bindService(intent, this.activity.serviceConnection,
                        Context.BIND_AUTO_CREATE);
            } else {
                // The background image stays the same; only the foreground follows isOn.
                this.activity.switchButton.loadBitmaps(R.drawable.icon_off_normal_bg2,
                        isOn ? R.drawable.icon_on_normal_on : R.drawable.icon_off_normal_on);
                if (activity.soundEnabled) {
                    // Sound 3 plays when switching on and sound 2 when switching off, so soundIds
                    // must hold entries for both.
                    activity.soundPool.play(
                            activity.soundIds.get(isOn ? 3 : 2),
                            1.0f, 1.0f, 0, 0, 1.f);
                }
                // The wheel position is sent as a decimal string, e.g. item 4 becomes "4".
                final String currentItem = String.valueOf(activity.hourWheel
                        .getCurrentItem());
                // With a null service the change is dropped, not queued.
                if (activity.service != null) {
                    Log.d("tttD", currentItem);
                    activity.service.changeSwitchButton(currentItem);

                }
            }
        } else {
            final String currentItem = String.valueOf(activity.hourWheel
                    .getCurrentItem());
            final Intent intent = new Intent(activity, MainService.class);
            intent.putExtra("result", currentItem);
            // Starting the service before binding keeps it running independently of the binding,
            // and setupSurface runs before the bind attempt.
            activity.startService(intent);
            activity.setupSurface();
            // Bind failures, Errors included, show as a long toast instead of crashing. serviceBound
            // keeps its old value then.
            try {
                activity.serviceBound = activity.bindService(intent, activity.serviceConnection, Context.BIND_AUTO_CREATE);
            } catch (final Exception e) {
                Toast.makeText(activity.getApplication(), e.getMessage(), Toast.LENGTH_LONG).show();
            } catch (final Error e) {
                Toast.makeText(activity.getApplication(), e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
