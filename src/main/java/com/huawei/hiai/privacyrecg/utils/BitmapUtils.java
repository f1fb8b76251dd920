/*
 * Static image helpers. They check that a bitmap is usable and within size and aspect limits, and
 * scale it into a mutable ARGB_8888 copy. They also turn it into a Base64 JPEG string, either at
 * full quality or stepped down in quality until it fits a byte budget.
 */
package com.huawei.hiai.privacyrecg.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import com.huawei.hiai.privacyrecg.PrivacyRecgLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Optional;

/**
 * BitmapUtils
 *
 */
public class BitmapUtils {
    private static final String TAG = "BitmapUtils";

    /**
     * Smallest allowed short edge in pixels, inclusive.
     */
    private static final int MIN_BITMAP_SIZE = 15;

    /**
     * Largest allowed long edge in pixels, inclusive: 6000 passes, 6001 fails.
     */
    private static final int MAX_BITMAP_SIZE = 6000;

    // the maximum ratio of the image's long edge to its short edge
    private static final double MAX_BITMAP_RATIO = 5;

    /**
     * Tolerance that lets a ratio equal to 5 pass even when floating-point rounding puts it a hair
     * above.
     */
    private static final double EPSILON = 0.000001;

    private static final int MAX_JPG_QUALITY_100 = 100;

    private static final int JPG_QUALITY_90 = 90;

    private static final int JPG_QUALITY_STRIDE = 10;

    /**
     * check Bitmap valid
     *
     * @param inputBitmap inputBitmap
     * @return whether bitmap is valid
     */
    public static boolean checkBitmapValid(Bitmap inputBitmap) {
        // A bitmap with a null config is rejected along with null and recycled ones.
        if (inputBitmap == null || inputBitmap.isRecycled() || inputBitmap.getConfig() == null) {
            PrivacyRecgLog.error(TAG, "input image illegal, check if image is null or recycled");
            return false;
        }

        int width = inputBitmap.getWidth();
        int height = inputBitmap.getHeight();
        PrivacyRecgLog.info(TAG, "bitmap width = " + width + ", height = " + height);
        // The long edge is checked against the maximum and the short edge against the minimum,
        // which bounds both sides. For example, 10x100 fails on its short edge.
        int maxSize = Math.max(width, height);
        int minSize = Math.min(width, height);
        // the bitmap size must in [MIN_BITMAP_SIZE, MAX_BITMAP_SIZE]
        if (maxSize > MAX_BITMAP_SIZE || minSize < MIN_BITMAP_SIZE) {
            PrivacyRecgLog.error(TAG, "maxSize or min size is illegal");
            return false;
        }

        // the maximum ratio of the image's long edge to its short edge
        double ratio = ((double) maxSize) / ((double) minSize);
        // Example: 100x500 gives 5.0 and passes, while 100x501 gives 5.01 and is rejected.
        if ((ratio - MAX_BITMAP_RATIO) > EPSILON) {
            PrivacyRecgLog.error(TAG, "max bitmap ratio is :" + ratio);
            return false;
        }
        PrivacyRecgLog.info(TAG, "check bitmap ok");
        return true;
    }

    /**
     * Resize the bitmap
     *
     * @param inputBitmap inputBitmap
     * @param dstWidth    dstWidth
     * @param dstHeight   dstHeight
     * @return Resized bitmap
     */
    public static Bitmap resizeBitmap(Bitmap inputBitmap, int dstWidth, int dstHeight) {
        if (inputBitmap == null || inputBitmap.isRecycled()) {
            PrivacyRecgLog.error(TAG, "inputBitmap is null");
            return Optional.<Bitmap>empty().orElse(null);
        }
        PrivacyRecgLog.debug(TAG, "resizeBitmap started");
        long startTime = System.currentTimeMillis();
        // Filtered scaling to the requested size. The copy then makes the result ARGB_8888 and
        // mutable, whatever the input's config.
        Bitmap scaled = Bitmap.createScaledBitmap(inputBitmap, dstWidth, dstHeight, true);
        Bitmap scaleW2H2 = scaled.copy(Bitmap.Config.ARGB_8888, true);
        PrivacyRecgLog.debug(TAG, "resizeBitmap stopped, cost " + (System.currentTimeMillis() - startTime) + " ms.");
        return scaleW2H2;
    }

    /**
     * Encode the image
     *
     * @param bitmap      bitmap
     * @param maxDataSize maxDataSize
     * @return Encoded bitmap
     */
    public static String encodeImage(Bitmap bitmap, int maxDataSize) {
        // Returns null for a null or recycled bitmap or for a budget of zero or less.
        if (bitmap == null || bitmap.isRecycled() || maxDataSize <= 0) {
            return Optional.<String>empty().orElse(null);
        }

        int quality = JPG_QUALITY_90;
        ByteArrayOutputStream baos = null;
        byte[] bytes = null;
        String base64 = null;
        try {
            baos = new ByteArrayOutputStream();
            // The first attempt uses quality 100. The loop below runs only when that output is
            // larger than maxDataSize.
            bitmap.compress(Bitmap.CompressFormat.JPEG, MAX_JPG_QUALITY_100, baos);
            bytes = baos.toByteArray();
            // Retries at 90, 80 and so on down to 0, and stops at the first output within
            // maxDataSize. After the quality 0 attempt, quality drops to -10 and the loop ends;
            // those last bytes are encoded even if they are still too large.
            while (bytes != null && bytes.length > maxDataSize && quality >= 0) {
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                bytes = baos.toByteArray();
                quality -= JPG_QUALITY_STRIDE;
            }
            // Closing a ByteArrayOutputStream has no effect, so the second close in finally does
            // nothing further.
            baos.close();
            base64 = Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (IOException e) {
            PrivacyRecgLog.error(TAG, "encodeImage Exception .");
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                PrivacyRecgLog.error(TAG, "baos close fail.");
            }
        }
        // The logged quality is one stride below the last one used. For example, if 100 was too
        // big and 90 fit, it logs 80; if 100 already fit, it logs 90.
        PrivacyRecgLog.debug(TAG, "after compress quality is " + quality);
        return base64;
    }

    /**
     * Encode the image
     *
     * @param bitmap bitmap
     * @return Encoded bitmap
     */
    public static String encodeImage(Bitmap bitmap) {
        if (bitmap == null) {
            return Optional.<String>empty().orElse(null);
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // This overload has no size budget and always encodes at quality 100.
        bitmap.compress(Bitmap.CompressFormat.JPEG, MAX_JPG_QUALITY_100, baos);
        byte[] bytes = baos.toByteArray();
        String base64 = Base64.encodeToString(bytes, Base64.NO_WRAP);
        closeStream(baos);
        return base64;
    }

    private static void closeStream(ByteArrayOutputStream baos) {
        if (baos != null) {
            try {
                baos.close();
            } catch (IOException e) {
                PrivacyRecgLog.error(TAG, "close stream error IOException.");
            }
        }
    }
}
