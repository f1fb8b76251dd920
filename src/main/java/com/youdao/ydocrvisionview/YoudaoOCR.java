/*
 * Loads a native library when the class is first used and declares two native methods;
 * OCRTranslationView calls nativeGeneBackground to get one background color per region.
 */
package com.youdao.ydocrvisionview;

import android.content.Context;
import android.graphics.Rect;

import java.util.Vector;

public class YoudaoOCR {

    static {
        System.loadLibrary("geneground");
    }
    public static native int[] nativeGeneBackground(Context context, Vector<Rect> regionRct, Vector<Rect> lineRct, int[] argbPixel, int w, int h, float angle, boolean oned);
    public static native int[] nativeUnderlap(Context context, int[] rgbPixel);
}
