// Stand-in for the promotion SDK's icon callback: sets the icon into the view.
package com.promotion.sdk.core;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class IconLoadCallback implements ImageDownloader.Callback {
    public final ImageView imageView;

    public IconLoadCallback(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
