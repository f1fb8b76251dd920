/*
 * Declares native calls that load a model from a path or assets, run it on a bitmap with integer
 * options to get floats, and unload it.
 */
package com.huawei.textglance;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

public class TextGlanceDetector {
    private static final Object LOCK = new Object();
    private static boolean isModelLoad = false;
    private static final String TAG = "TextGlanceDetector";

    private native int loadModel(String modelPath, AssetManager assetManager);

    private native float[] runModel(Bitmap bitmap, int[] options);

    private native int unloadModel();

    public enum DetectType {
        GALLERY,
        SCREENSHOT
    }

}
