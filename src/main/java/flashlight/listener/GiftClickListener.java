/*
 * Click listener for the settings screen that starts GiftWithGameActivity from its
 * SettingActivity; the clicked view is not read, so every view using it opens the same screen.
 */
package flashlight.listener;

import android.content.Intent;
import android.view.View;

import com.example.administrator.flashlight2.SettingActivity;

import net.coocent.android.xmlparser.gift.GiftWithGameActivity;

public class GiftClickListener implements View.OnClickListener {

    public final SettingActivity activity;

    public GiftClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, GiftWithGameActivity.class);
        this.activity.startActivity(intent);
    }
}
