/*
 * Click handler for the sound button that writes straight into MainActivity's public soundEnabled
 * and soundImage fields.
 */
package flashlight.listener;

import android.view.View;

import com.example.administrator.flashlight2.MainActivity;

import coocent.app.tools.flashlight.R;

/**
 * Toggles the activity's soundEnabled flag and sets the sound button icon to match the new state.
 */
public class SoundToggleClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public SoundToggleClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        this.activity.soundEnabled = !this.activity.soundEnabled;
        // The icon is chosen from the flipped value, so enabling sound shows button02_on.
        this.activity.soundImage.setImageResource(this.activity.soundEnabled ? R.drawable.button02_on : R.drawable.button02_off);
    }
}
