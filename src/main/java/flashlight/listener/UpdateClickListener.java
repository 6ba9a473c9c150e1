/*
 * Click listener for the settings screen that creates a new UpdateManager on each click and runs
 * its in-app update check against the SettingActivity.
 */
package flashlight.listener;

import android.view.View;

import com.example.administrator.flashlight2.SettingActivity;

import net.coocent.android.xmlparser.update.UpdateManager;

public class UpdateClickListener implements View.OnClickListener {

    public final SettingActivity activity;

    public UpdateClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new UpdateManager().checkInAppUpdate(this.activity);
    }
}
