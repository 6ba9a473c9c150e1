// Stand-in for the promotion SDK's purchase check: unpaid unless a test sets adFree.
package promotion;

import android.content.Context;

public class PromotionUtils {
    /**
     * No billing here: false (unpaid). Only a test's own code may set it.
     */
    public static boolean adFree = false;

    public static boolean isAdFree(Context context) {
        return adFree;
    }
}
