// Stand-in for Google's banner ad view: a blank view, no ad network.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    /**
     * Does nothing here; the Mobile Ads AdView releases its ad.
     */
    public void destroy() {
    }
}
