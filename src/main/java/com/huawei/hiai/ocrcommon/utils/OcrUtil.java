package com.huawei.hiai.ocrcommon.utils;

import android.graphics.Bitmap;

import com.huawei.hiai.ocrcommon.logs.ArTranslateLog;

/**
 * ocr Util
 *
 */
public class OcrUtil {
    private static final String TAG = OcrUtil.class.getSimpleName();
    private static final int BITMAP_SIZE_15 = 15;
    private static final int BITMAP_SIZE_3500 = 3500;
    private static final int BITMAP_SIZE_70000 = 70000;
    private static final double MAX_BITMAP_RATIO = 20.0;
    private static final float EPSILON = 1E-6F;
    private static final float NEGATIVE_FLOAT_NUM = -0.0f;
    private static long negativeZeroFloatBits = Float.floatToRawIntBits(NEGATIVE_FLOAT_NUM);

    private OcrUtil() {
    }

    /**
     * 检查bitmap是否合法
     *
     * @param bitmap bitmap
     * @return true:legal; false:illegal;
     */
    public static boolean checkBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            ArTranslateLog.error(TAG, "Try to get test output on a null bitmap.");
            return false;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        ArTranslateLog.info(TAG, "bitmap width = " + width + ", height = " + height);
        // Each side must be within 15..70000 pixels.
        if (width < BITMAP_SIZE_15 || width > BITMAP_SIZE_70000) {
            ArTranslateLog.error(TAG, "width is too small or too larger!");
            return false;
        }
        if (height < BITMAP_SIZE_15 || height > BITMAP_SIZE_70000) {
            ArTranslateLog.error(TAG, "height is too small or too larger!");
            return false;
        }
        // The area limit is 3500 * 70000 = 245,000,000 pixels.
        if ((width * height) > (BITMAP_SIZE_3500 * BITMAP_SIZE_70000)) {
            ArTranslateLog.error(TAG, "the area of the picture exceeds 3500 * 70000");
            return false;
        }
        int maxSize = Math.max(width, height);
        int minSize = Math.min(width, height);
        double temp = (double) maxSize / minSize;
        // Long/short ratio at most 20. EPSILON lets exactly 20.0 pass.
        if (temp - MAX_BITMAP_RATIO > EPSILON) {
            ArTranslateLog.error(TAG, "maxSize/minSize exceeded value of 1 / 20, ratio is :" + temp);
            return false;
        }
        ArTranslateLog.info(TAG, "check bitmap ok");
        return true;
    }

    /**
     * convert input a and b to int max
     *
     * @param a value a
     * @param b value b
     * @return max(a, b)
     */
    public static int max(int a, int b) {
        return Math.max(a, b);
    }

    /**
     * float min of input a and b
     *
     * @param a value a
     * @param b value b
     * @return the smaller of a and b
     */
    public static float min(float a, float b) {
        // A NaN a is returned as is; any other a is compared with b below.
        if (Float.isNaN(a)) {
            return a;
        }

        if (a == 0 && b == 0) {
            if (Float.floatToRawIntBits(b) == negativeZeroFloatBits) {
                return b;
            }
        }

        return Math.min(a, b);
    }

    /**
     * return min value of input a,b
     *
     * @param a value a
     * @param b value b
     * @return int
     */
    public static int min(int a, int b) {
        return Math.min(a, b);
    }
}
