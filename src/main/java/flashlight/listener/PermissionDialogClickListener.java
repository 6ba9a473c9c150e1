/*
 * Handles a button press on a permission dialog for MainActivity. It picks the permission at
 * permissionIndex and, based on the API level and on whether a rationale may still be shown,
 * either sends the user to the app's system details screen and finishes MainActivity, or has
 * MainActivity request its permissions again.
 */
package flashlight.listener;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.example.administrator.flashlight2.MainActivity;

public class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    public final MainActivity mainActivity;
    public final Activity activity;
    public final String[] permissions;
    public final int permissionIndex;

    public PermissionDialogClickListener(MainActivity mainActivity, Activity activity, String[] permissions, int permissionIndex) {
        this.mainActivity = mainActivity;
        this.activity = activity;
        this.permissions = permissions;
        this.permissionIndex = permissionIndex;
    }


    // Opens the app's system details page when the permission can no longer be asked for, else asks again
    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) {
        final Activity target = activity;
        // permissionIndex must be a valid index into permissions, or this throws
        // ArrayIndexOutOfBoundsException.
        final String permission = permissions[permissionIndex];
        // Below API 23 the settings route is always taken, and the short-circuit means
        // shouldShowRequestPermissionRationale is only called on API 23 and above.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                !target.shouldShowRequestPermissionRationale(permission)) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", mainActivity.getPackageName(), null));
            mainActivity.startActivity(intent);
            // MainActivity is finished right after starting the settings screen, so it does not
            // stay behind it.
            mainActivity.finish();
        } else {

            // The request uses mainActivity.permissions with request code 1; the permissions array
            // held here only chooses the branch.
            mainActivity.requestPermissionsAndStart(activity, mainActivity.permissions, 1);
        }
    }
}
