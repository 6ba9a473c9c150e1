// Stand-in for the promotion SDK's start-dialog icon callback.
package com.promotion.sdk.core;

import android.graphics.Bitmap;
import android.widget.ImageView;

import net.coocent.android.xmlparser.dialog.BaseDialog;
import net.coocent.promotionsdk.R;

public class StartDialogIconCallback implements ImageDownloader.Callback {
    public final BaseDialog dialog;

    public StartDialogIconCallback(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        ((ImageView) dialog.rootView.findViewById(R.id.iv_icon)).setImageBitmap(bitmap);
    }
}
