package com.huawei.hiai.vision.text.utils;

import android.graphics.Bitmap;

/**
 * ocr util
 *
 */
public class OcrUtil {
    private static final int MIN_WIDTH_HEIGHT_FOR_FS_OCR = 20;
    private static final int MAX_PIXEL_FOR_FOCUS = 200000000;
    private static final int MAX_WIDTH_HEIGHT_RATIO = 50;
    private static final float NEGATIVE_FLOAT_NUM = -0.0f;
    private static final String TAG = OcrUtil.class.getSimpleName();
    /**
     * Raw bits of -0.0f. These tell -0 from +0, which compare equal with ==.
     */
    private static long negativeZeroFloatBits = Float.floatToRawIntBits(NEGATIVE_FLOAT_NUM);

    private OcrUtil() {
    }

    /**
     * the min of two float numbers
     *
     * @param value1 value1
     * @param value2 value2
     * @return the min of two float numbers
     */
    public static float min(float value1, float value2) {
        // Only NaN is unequal to itself, so a NaN value1 is returned as is.
        if (value1 != value1) {
            return value1;    // value1 is NaN.
        }
        // When both values are zero, value2 is returned only if it is -0. Otherwise Math.min
        // decides.
        if (value1 == 0.0f &&
                value2 == 0.0f &&
                (Float.floatToRawIntBits(value2) == negativeZeroFloatBits)) {
            return value2;    // both are zero and value2 is -0.
        }
        return Math.min(value1, value2);
    }

    /**
     * the min of two int numbers
     *
     * @param value1 value1
     * @param value2 value2
     * @return the min of two integer numbers
     */
    public static int min(int value1, int value2) {
        return Math.min(value1, value2);
    }

    /**
     * get the max number of inputs
     *
     * @param a the first number
     * @param b the second number
     * @return the max of the two params
     */
    public static int max(int a, int b) {
        return Math.max(a, b);
    }

    /**
     * check the size of bitmap
     *
     * @param bitmap the input bitmap
     * @return true if the size matches, otherwise false
     */
    public static boolean checkBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            ArTranslateLog.error(TAG, "Try to get test output on a null bitmap.");
            return false;
        }

        ArTranslateLog.error(TAG, "checkBitmap" + " width = " + bitmap.getWidth() + ",height = " + bitmap.getHeight());
        // Both sides must be at least 20 pixels.
        if (bitmap.getHeight() < MIN_WIDTH_HEIGHT_FOR_FS_OCR || bitmap.getWidth() < MIN_WIDTH_HEIGHT_FOR_FS_OCR) {
            ArTranslateLog.error(TAG, "width or height is too small!");
            return false;
        }

        // Integer division happens before widening: 1050 by 20 gives 52 and fails, while 1019 by
        // 20 gives 50 and passes.
        double ratio = OcrUtil.max(bitmap.getWidth(), bitmap.getHeight()) /
                OcrUtil.min(bitmap.getWidth(), bitmap.getHeight());
        if (ratio > MAX_WIDTH_HEIGHT_RATIO) {
            ArTranslateLog.error(TAG, "ratio is too large!");
            return false;
        }

        // Limit of 200,000,000 pixels; 20000 by 10000 equals it exactly and passes.
        if (bitmap.getWidth() * bitmap.getHeight() > MAX_PIXEL_FOR_FOCUS) {
            ArTranslateLog.error(TAG, "pixels is too large!");
            return false;
        }
        return true;
    }
}
