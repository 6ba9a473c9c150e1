// Stand-in for the promotion SDK's update checker: no store client here, so updates open the store page.
package net.coocent.android.xmlparser.update;

import android.app.Activity;

import com.promotion.sdk.core.GiftItemClickListener;

public class UpdateManager {

    public void checkForUpdate(Activity activity) {
    }

    public void checkInAppUpdate(Activity activity) {
        GiftItemClickListener.openStorePage(activity, activity.getPackageName());
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode) {
    }
}
