// Stand-in for the promotion SDK's start-dialog banner callback: sets the image into the dialog's banner view.
package com.promotion.sdk.core;

import net.coocent.android.xmlparser.dialog.BaseDialog;
import net.coocent.promotionsdk.R;

public class StartDialogBannerCallback extends IconLoadCallback {

    public StartDialogBannerCallback(BaseDialog dialog) {
        super(dialog.rootView.findViewById(R.id.iv_cover));
    }
}
