// Stand-in for the promotion SDK's icon cache: icons are files named by package under the icon folder.
package com.promotion.sdk.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class IconLoader {

    /**
     * Returns the cached icon, or null after asking the downloader, which calls back when it has it.
     */
    public Bitmap loadIcon(String dir, GiftItem gift, IconLoadCallback callback) {
        String path = dir + gift.packageName;
        if (new File(path).exists()) {
            return BitmapFactory.decodeFile(path);
        }
        ImageDownloader.download(gift.iconUrl, path, callback);
        return null;
    }
}
