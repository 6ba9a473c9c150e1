// Stand-in for the promotion SDK's image downloader: no network, so only a file already at the path is handed on.
package com.promotion.sdk.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class ImageDownloader {

    public interface Callback {
        void onImageLoaded(Bitmap bitmap);
    }

    public static void download(String url, String path, Callback callback) {
        if (new File(path).exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                callback.onImageLoaded(bitmap);
            }
        }
    }
}
