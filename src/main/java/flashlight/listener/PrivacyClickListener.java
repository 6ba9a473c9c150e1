/*
 * Click listener for the settings screen that passes its SettingActivity, a null argument and
 * false to PrivacyActivity.b; the clicked view is not used.
 */
package flashlight.listener;

import android.view.View;

import com.example.administrator.flashlight2.SettingActivity;

import net.coocent.android.xmlparser.PrivacyActivity;

public class PrivacyClickListener implements View.OnClickListener {

    public final SettingActivity activity;

    public PrivacyClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PrivacyActivity.b(this.activity, null, false);
    }
}
