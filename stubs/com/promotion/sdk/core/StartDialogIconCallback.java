// Stand-in for the promotion SDK's start-dialog icon callback: sets the image into the dialog's icon view.
package com.promotion.sdk.core;

import net.coocent.android.xmlparser.dialog.BaseDialog;
import net.coocent.promotionsdk.R;

public class StartDialogIconCallback extends IconLoadCallback {

    public StartDialogIconCallback(BaseDialog dialog) {
        super(dialog.rootView.findViewById(R.id.iv_icon));
    }
}
