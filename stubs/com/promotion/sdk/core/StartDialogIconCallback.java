// Stand-in for the promotion SDK's start-dialog icon callback: sets the image into the dialog's icon view.
package com.promotion.sdk.core;

import android.widget.ImageView;

import net.coocent.android.xmlparser.dialog.BaseDialog;
import net.coocent.promotionsdk.R;

public class StartDialogIconCallback extends IconLoadCallback {

    public StartDialogIconCallback(BaseDialog dialog) {
        super((ImageView) dialog.rootView.findViewById(R.id.iv_icon));
    }
}
