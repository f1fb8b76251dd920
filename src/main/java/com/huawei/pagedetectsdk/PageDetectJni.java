/*
 * Declares native entry points that take a model path and a bitmap and return raw result arrays.
 */
package com.huawei.pagedetectsdk;

import android.graphics.Bitmap;

public class PageDetectJni {
    public static native Object[] ocrProcessResult(String modelPath, Bitmap srcBitmap);

    public static native Object[] pageProcessResult(String modelPath, Bitmap srcBitmap);
}
