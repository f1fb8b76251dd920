// Stand-in for the HiAI vision kit's picture helper (vendor SDK served by no registry): a picture as Base64 JPEG.
package com.huawei.hiai.vision.visionkit.common;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public final class BitmapUtils {
    private static final int JPEG_QUALITY = 90;

    private BitmapUtils() {
    }

    /** The picture as Base64 JPEG; null without a usable picture. */
    public static String encodeImage(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
