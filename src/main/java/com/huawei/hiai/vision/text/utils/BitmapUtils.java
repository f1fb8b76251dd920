/*
 * Bitmap helpers: resizeBitmap scales to an exact size and makes sure the result is ARGB_8888, and
 * encodeImage turns a bitmap into Base64 JPEG text. encodeImage picks its path by the
 * height-to-width ratio: up to 3 it lowers JPEG quality step by step until the bytes fit a size
 * budget, below 20 it compresses once at quality 90, and from 20 up it returns null. Both methods
 * return null for a null or recycled bitmap.
 */
package com.huawei.hiai.vision.text.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Optional;

/**
 * bitmap utility
 *
 */
public class BitmapUtils {
    /**
     * the compress quality
     */
    private static final int JPG_QUALITY_90 = 90;

    /**
     * the max quality
     */
    private static final int MAX_JPG_QUALITY_100 = 100;

    /**
     * quality 30
     */
    private static final int MAX_JPG_QUALITY_30 = 30;

    /**
     * the stride of the jpg quality
     */
    private static final int JPG_QUALITY_STRIDE = 10;

    /**
     * ratio 20
     */
    private static final double HEIGHT_WIDTH_RATIO_20 = 20d;

    /**
     * ratio 3
     */
    private static final double HEIGHT_WIDTH_RATIO_3 = 3d;

    private static final String TAG = BitmapUtils.class.getSimpleName();

    /**
     * resize bitmap
     *
     * @param inputBitmap     bitmap
     * @param outputMaxWidth  the expectation width
     * @param outputMaxHeight the expectation height
     * @return the bitmap after resize
     */
    public static Bitmap resizeBitmap(Bitmap inputBitmap, int outputMaxWidth, int outputMaxHeight) {
        if (inputBitmap == null || inputBitmap.isRecycled()) {
            ArTranslateLog.error(TAG, "inputBitmap is null");
            // Evaluates to plain null.
            return (Bitmap) Optional.empty().orElse(null);
        }
        ArTranslateLog.debug(TAG, "resizeBitmap started");
        long startTime = System.currentTimeMillis();
        // Scales to exactly the given width and height with filtering, so the aspect ratio is not
        // kept.
        Bitmap bitmap = Bitmap.createScaledBitmap(inputBitmap, outputMaxWidth,
                outputMaxHeight, true);
        // Make sure the new bitmap is argb 8888 (32 bit)
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            // Copies into a mutable ARGB_8888 bitmap when scaling produced another config.
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        ArTranslateLog.debug(TAG,
                "resizeBitmap stopped, cost " + (System.currentTimeMillis() - startTime) + " ms.");
        return bitmap;
    }

    /**
     * encoding image by bitmap
     *
     * @param bitmap             the input bitmap
     * @param expectedImageSize the output image size
     * @return the image after encoded
     */
    public static String encodeImage(Bitmap bitmap, int expectedImageSize) {
        if (bitmap == null || bitmap.isRecycled() || expectedImageSize <= 0) {
            // Null for a missing or recycled bitmap or a non-positive byte budget.
            return (String) Optional.empty().orElse(null);
        }
        int quality = JPG_QUALITY_90;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // Height divided by width, e.g. 1080 wide by 2400 high gives about 2.22, which takes
            // the quality-lowering path.
            double ratio = ((float) bitmap.getHeight()) / bitmap.getWidth();
            byte[] bitmapData;
            if (ratio < HEIGHT_WIDTH_RATIO_20) {
                if (ratio <= HEIGHT_WIDTH_RATIO_3) {
                    // lower the quality until the output fits the expected size
                    bitmap.compress(Bitmap.CompressFormat.JPEG, MAX_JPG_QUALITY_100, baos);
                    bitmapData = baos.toByteArray();
                    // Tries 100 first, then 90, 80 and so on down to 0, lowering quality by 10
                    // after each try, so the logged value is 10 below the last one used; e.g. 500
                    // KB at 100, 300 KB at 90 and 180 KB at 80 against 200 KB stops and logs 70.
                    // After the try at 0 the loop ends even if the data is still over budget.
                    while (bitmapData != null && bitmapData.length > expectedImageSize && quality >= 0) {
                        baos.reset();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                        bitmapData = baos.toByteArray();
                        quality = quality - JPG_QUALITY_STRIDE;
                    }
                } else {
                    // Ratios above 3 and below 20 get one quality-90 pass with no size check.
                    quality = JPG_QUALITY_90;
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                    bitmapData = baos.toByteArray();
                }
                baos.close();
                // NO_WRAP keeps the Base64 text on a single line with no line breaks.
                String byteStringBase64 = Base64.encodeToString(bitmapData, Base64.NO_WRAP);
                ArTranslateLog.debug(TAG, "after compress quality is " + quality);
                return byteStringBase64;
            }
            // A height-to-width ratio of 20 or more is not encoded.
            return null;
        } catch (IOException e) {
            ArTranslateLog.error(TAG, "encodeImage Exception .");
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                ArTranslateLog.error(TAG, "baos close fail.");
            }
        }
        return null;
    }
}
