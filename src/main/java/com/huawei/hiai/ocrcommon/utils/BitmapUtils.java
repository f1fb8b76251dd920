/*
 * Bitmap helpers that check image dimensions, turn an NV21 camera frame into an ARGB_8888 bitmap,
 * rescale, and encode a bitmap as a Base64 JPEG string with no line breaks. The encoders compress
 * into a ByteArrayOutputStream, and where there is a byte limit they lower JPEG quality in steps
 * of 10 until the output fits. They return null on bad input or an IOException. checkBitmapValid
 * limits each side to 15..6000 pixels and the aspect ratio to 5. encodeImageLongScreen uses its
 * own aspect-ratio bands at 3 and 20.
 */
package com.huawei.hiai.ocrcommon.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import com.huawei.hiai.ocrcommon.logs.ArTranslateLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Optional;

/**
 * bitmap's util includes encode, decode and resize
 *
 */
public class BitmapUtils {
    private static final String TAG = BitmapUtils.class.getSimpleName();
    private static final int MAX_JPG_QUALITY_100 = 100;
    private static final int JPG_QUALITY_90 = 90;
    private static final int MAX_JPG_QUALITY_75 = 75;
    private static final int JPG_QUALITY_65 = 65;

    /**
     * Tolerance so a ratio of exactly 5.0, plus floating-point noise, still passes
     * checkBitmapValid.
     */
    private static final double EPSILON = 1E-6;
    private static final int MAX_BITMAP_SIZE = 6000;
    private static final int MIN_BITMAP_SIZE = 15;
    private static final double MAX_BITMAP_RATIO = 5.0;
    private static final int JPG_QUALITY_STRIDE = 10;

    /**
     * Coefficients of the YUV-to-RGB formula in decodeNv21ToBitmap. Luma is shifted by 16
     * (INT_DIGIT) and chroma by 128 (YUV_TOTAL_DIGIT) before scaling.
     */
    private static final float YUV_RED_FACTOR = 1.596F;
    private static final float YUV_GREEN_DECREASE_FACTOR = 0.391F;
    private static final float YUV_DISPLACEMENT_FACTOR = 1.164F;
    private static final float YUV_BLACK_FACTOR = 2.018F;
    private static final float YUV_GREEN_FACTOR = 0.813F;

    private static final int YUV_TOTAL_DIGIT = 128;
    private static final int YUV_TRANSFER_MEDIUM = 255;
    /**
     * Full alpha byte added to every decoded pixel, so the result is opaque.
     */
    private static final int RGBA_TRANSFER_MEDIUM = 0xFF000000;

    private static final int LONG_INT_DIGIT = 255;
    private static final int HALF_INT_DIGIT = 8;
    private static final int INT_DIGIT = 16;
    private static final double HEIGHT_WIDTH_RATIO_MAX = 20.0;
    private static final double HEIGHT_WIDTH_RATIO_MIN = 3.0;

    /**
     * check bitmap is legal
     *
     * @param bitmap need check bitmap
     * @return true : legal , false : illegal
     */
    public static boolean checkBitmapValid(Bitmap bitmap) {
        // A null config also counts as invalid, as do null or recycled bitmaps.
        if (bitmap == null || bitmap.isRecycled() || bitmap.getConfig() == null) {
            ArTranslateLog.error(TAG, "input image illegal, check if image is null or recycled");
            return false;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        ArTranslateLog.info(TAG, "bitmap width = " + width + ", height = " + height);
        int maxSize = Math.max(width, height);
        int minSize = Math.min(width, height);
        if (maxSize > MAX_BITMAP_SIZE || minSize < MIN_BITMAP_SIZE) {
            ArTranslateLog.error(TAG, "maxSize or min size is illegal");
            return false;
        }
        // Longer side divided by shorter side. Example: 6000x1200 gives 5.0 and passes; 6000x1199
        // gives about 5.004 and fails.
        double temp = (double) maxSize / minSize;
        if (temp - MAX_BITMAP_RATIO > EPSILON) {
            ArTranslateLog.error(TAG, "max bitmap ratio is :" + temp);
            return false;
        }
        ArTranslateLog.info(TAG, "check bitmap ok");
        return true;
    }

    // close ByteArrayOutputStream
    private static void closeStream(ByteArrayOutputStream baos) {
        // Accepts null. An IOException on close is only logged.
        if (null != baos) {
            try {
                baos.close();
            } catch (IOException e) {
                ArTranslateLog.error(TAG, "close stream error IOException.");
            }
        }
    }

    /**
     * Decode NV21 data in camera to bitmap
     *
     * @param nv21Data nv21 data of frame
     * @param width    width of frame image
     * @param height   height of frame image
     * @return A frame in camera
     */
    public static Bitmap decodeNv21ToBitmap(byte[] nv21Data, int width, int height) {
        // nv21Data must hold width*height luma bytes followed by the interleaved chroma block read
        // below. A shorter array throws ArrayIndexOutOfBoundsException.
        final int totalPixNum = width * height;
        final int[] rgbData = new int[totalPixNum];
        final int uvOffset = totalPixNum;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // NV21 using YUV sampling, Y stand for luminance, U&V stand for chrominance.
                int y1 = (nv21Data[y * width + x]) & 0xff;
                // Each 2x2 block of pixels shares one two-byte chroma pair, at row y>>1 of the
                // chroma block and even column x&~1. Example: x=5, y=3 reads bytes
                // uvOffset+width+4 and uvOffset+width+5.
                int v = (nv21Data[uvOffset + (y >> 1) * width + (x & (~1)) + 1]) & 0xff;
                int u = (nv21Data[uvOffset + (y >> 1) * width + (x & (~1)) + 0]) & 0xff;
                int r;
                int g;
                int b;
                // Luma below 16 is raised to 16, so the luma term is never negative.
                y1 = y1 < INT_DIGIT ? INT_DIGIT : y1;
                r = Math.round(YUV_RED_FACTOR * (v - (YUV_TOTAL_DIGIT))
                        + YUV_DISPLACEMENT_FACTOR * (y1 - INT_DIGIT));
                g = Math.round(YUV_DISPLACEMENT_FACTOR * (y1 - INT_DIGIT)
                        - YUV_GREEN_FACTOR * (v - (YUV_TOTAL_DIGIT)) - YUV_GREEN_DECREASE_FACTOR * (u - 0x80));
                b = Math.round(
                        YUV_DISPLACEMENT_FACTOR * (y1 - INT_DIGIT) + YUV_BLACK_FACTOR * (u - (YUV_TOTAL_DIGIT)));

                // Each channel is clamped to 0..255 so it fits its 8-bit slot in the packed pixel.
                r = r < 0 ? 0 : (r > YUV_TRANSFER_MEDIUM ? YUV_TRANSFER_MEDIUM : r);
                g = g < 0 ? 0 : (g > YUV_TRANSFER_MEDIUM ? YUV_TRANSFER_MEDIUM : g);
                b = b < 0 ? 0 : (b > YUV_TRANSFER_MEDIUM ? YUV_TRANSFER_MEDIUM : b);

                // y1 is reused to hold the packed ARGB value: alpha, then red shifted 16, green
                // shifted 8, then blue.
                y1 = RGBA_TRANSFER_MEDIUM + (r << INT_DIGIT) + (g << 0x08) + b;
                rgbData[y * width + x] = y1;
            }
        }
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bmp.setPixels(rgbData, 0, width, 0, 0, width, height);
        return bmp;
    }

    /**
     * 压缩图片，将图片压缩到一个size以下并编码为Base64字符串
     *
     * @param bitmap原图   inputBitmap
     * @param maxSize否则  picture's asize should not be larger than maxSizeByte
     * @return Base64 encoded jpg string
     */
    public static String encodeImage(Bitmap bitmap, int maxSize) {
        if (null == bitmap || bitmap.isRecycled() || maxSize <= 0) {
            // Evaluates to null. A recycled bitmap or a maxSize of 0 or less gets the same result
            // as a null bitmap.
            return (String) Optional.empty().orElse(null);
        }
        byte[] bytes = null;
        int quality = JPG_QUALITY_65;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        String resultString = null;
        try {
            // The first try is at quality 75. The loop then retries at 65, 55, ... 5 and stops at
            // the first result within maxSize. If quality 5 is still too large, those bytes are
            // encoded anyway, so the result can exceed maxSize.
            bitmap.compress(Bitmap.CompressFormat.JPEG, MAX_JPG_QUALITY_75, baos);
            bytes = baos.toByteArray();
            while (bytes != null && bytes.length > maxSize && quality > 0) {
                baos.reset();
                // 表示图像为jpg格式，其它参数表示图像质量（0-100）
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                bytes = baos.toByteArray();
                // After each attempt quality drops by one stride. The logged value is therefore 10
                // below the last quality used, or 65 when the first try fit.
                quality -= JPG_QUALITY_STRIDE;
            }
            // Closing a ByteArrayOutputStream has no effect, so closing it again in finally does
            // no harm.
            baos.close();
            resultString = Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (IOException e) {
            ArTranslateLog.error(TAG, "encodeImage Exception .");
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                ArTranslateLog.error(TAG, "baos close fail.");
            }
        }
        ArTranslateLog.debug(TAG, "after compress quality is " + quality);
        return resultString;
    }

    /**
     * 长截屏图片压缩方法
     *
     * @param bitmap原图   inputBitmap
     * @param maxSize否则  picture's asize should not be larger than maxSizeByte
     * @return Base64 encoded jpg string, or null if the ratio is too large
     */
    public static String encodeImageLongScreen(Bitmap bitmap, int maxSize) {
        if (null == bitmap || bitmap.isRecycled() || maxSize <= 0) {
            return (String) Optional.empty().orElse(null);
        }
        int quality = JPG_QUALITY_90;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        String resultString = null;
        try {
            // 1.计算出图片的宽高值,用作判断该图片的宽高比是否大于或小于预定值
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();
            // Longer side over shorter side, whatever the orientation. Example: 1080x2400 is about
            // 2.2 (size-limited loop), 1080x10800 is 10 (single pass at 90), and 1080x21600 is 20
            // (returns null).
            float heWiRatOI = (float) Math.max(height, width) / Math.min(height, width);

            // 2.待压缩图片的宽高值大于或等于预定值则不压缩,直接返回null
            if (heWiRatOI >= HEIGHT_WIDTH_RATIO_MAX) {
                // The finally block still runs before this null is returned.
                return null;
            }

            // 3.待压缩图片的宽高值小于预定值则按原有逻辑进行压缩
            // 表示图像为jpg格式，其它参数表示图像质量（0-100）
            if (heWiRatOI <= HEIGHT_WIDTH_RATIO_MIN) {
                // Nearly square images (ratio up to 3) start at quality 100. If too large, they
                // retry at 90, 80, ... 0 until the output fits maxSize or quality 0 has been tried.
                bitmap.compress(Bitmap.CompressFormat.JPEG, MAX_JPG_QUALITY_100, baos);
                byte[] bytes = baos.toByteArray();
                // picture's size should not be larger than maxSizeByte
                while (bytes != null && bytes.length > maxSize && quality >= 0) {
                    // 重置字节流
                    baos.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                    // 更新bytes数据
                    bytes = baos.toByteArray();
                    quality = quality - JPG_QUALITY_STRIDE;
                }
                baos.close();
                resultString = Base64.encodeToString(bytes, Base64.NO_WRAP);
            } else { // 4.图片的宽高值大于预定值(3)且小于预定值(20),按照固定图片质量进行压缩
                // Aspect ratios above 3 and below 20 are compressed once at quality 90, with no
                // check against maxSize.
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                byte[] bytes = baos.toByteArray();
                baos.close();
                // 将该图以字符串形式返回
                resultString = Base64.encodeToString(bytes, Base64.NO_WRAP);
            }
        } catch (IOException e) {
            ArTranslateLog.error(TAG, "encodeImage Exception .");
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                ArTranslateLog.error(TAG, "baos close fail.");
            }
        }
        ArTranslateLog.debug(TAG, "after compress quality is " + quality);
        return resultString;
    }

    /**
     * 创建一个新的更改大小后的 Bitmap 对象 新创建的bitmap
     *
     * @param inputBitmap inputBitmap
     * @param width       width
     * @param height      height
     * @return resized bitmap
     */
    public static Bitmap resizeBitmap(Bitmap inputBitmap, int width, int height) {
        if (inputBitmap == null || inputBitmap.isRecycled()) {
            ArTranslateLog.error(TAG, "inputBitmap is null");
            return (Bitmap) Optional.empty().orElse(null);
        }
        ArTranslateLog.debug(TAG, "resizeBitmap started");
        long pastTime = System.currentTimeMillis();
        // filter=true smooths the scaled pixels. width and height are passed on unchecked.
        Bitmap scaled = Bitmap.createScaledBitmap(inputBitmap, width, height, true);
        // The copy is always a new mutable ARGB_8888 bitmap, separate from the input even when
        // createScaledBitmap returns the source itself.
        Bitmap resultBitmap = scaled.copy(Bitmap.Config.ARGB_8888, true);
        ArTranslateLog
                .debug(TAG, "resizeBitmap stopped, cost " + (System.currentTimeMillis() - pastTime) + " ms.");
        return resultBitmap;
    }

    /**
     * 将图片编码为Base64字符串
     *
     * @param bitmap原图 inputBitmap
     * @return Base64 encoded jpg string
     */
    public static String encodeImage(Bitmap bitmap) {
        if (null == bitmap) {
            return (String) Optional.empty().orElse(null);
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 表示图像为jpg格式，其它参数表示图像质量（0-100）
        bitmap.compress(Bitmap.CompressFormat.JPEG, MAX_JPG_QUALITY_100, baos);
        byte[] bytes = baos.toByteArray();
        // 将压缩后的byte[]转为字符串
        String resultString = Base64.encodeToString(bytes, Base64.NO_WRAP);
        closeStream(baos);
        return resultString;
    }
}
