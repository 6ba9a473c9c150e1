// Stand-in for the promotion SDK's start-dialog banner callback.
package com.promotion.sdk.core;

import android.graphics.Bitmap;
import android.widget.ImageView;

import net.coocent.android.xmlparser.dialog.BaseDialog;
import net.coocent.promotionsdk.R;

public class StartDialogBannerCallback implements ImageDownloader.Callback {
    public final BaseDialog dialog;

    public StartDialogBannerCallback(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        ((ImageView) dialog.rootView.findViewById(R.id.iv_cover)).setImageBitmap(bitmap);
    }
}
