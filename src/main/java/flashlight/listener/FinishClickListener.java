/*
 * Dialog button listener that finishes the given MainActivity on any button click, without reading
 * which button was pressed or which dialog sent it.
 */
package flashlight.listener;

import android.content.DialogInterface;

import com.example.administrator.flashlight2.MainActivity;

public class FinishClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public FinishClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) {
        activity.finish();
    }
}
