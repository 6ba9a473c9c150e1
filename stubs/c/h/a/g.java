// Stand-in for the obfuscated notification-compat helper that packs action extras and remote inputs.
package c.h.a;

import android.app.RemoteInput;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;

import java.util.List;

public class g {

    /**
     * The non-null bundles by their index in the list, or null when there are none.
     */
    public static SparseArray<Bundle> a(List<Bundle> bundles) {
        SparseArray<Bundle> result = null;
        for (int i = 0; i < bundles.size(); i++) {
            if (bundles.get(i) != null) {
                if (result == null) {
                    result = new SparseArray<>();
                }
                result.put(i, bundles.get(i));
            }
        }
        return result;
    }

    /**
     * The remote inputs as bundles, or null for null.
     */
    public static Parcelable[] b(RemoteInput[] remoteInputs) {
        if (remoteInputs == null) {
            return null;
        }
        Bundle[] result = new Bundle[remoteInputs.length];
        for (int i = 0; i < remoteInputs.length; i++) {
            result[i] = new Bundle();
            result[i].putString("resultKey", remoteInputs[i].getResultKey());
            result[i].putCharSequence("label", remoteInputs[i].getLabel());
            result[i].putBoolean("allowFreeFormInput", remoteInputs[i].getAllowFreeFormInput());
            result[i].putBundle("extras", remoteInputs[i].getExtras());
        }
        return result;
    }
}
