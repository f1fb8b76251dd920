/*
 * Static helpers for building, transforming and encoding Android Bitmaps. They decode from content
 * URIs, file paths, assets, URLs, Base64 and raw pixel buffers. They crop, scale, rotate, pad,
 * round corners, blur and merge images, compute rectangle geometry such as
 * intersection-over-union, and write JPEG output as Base64 or to files. Many transforms check
 * isEmptyBitmap first and return null, the input, or an empty Optional for a null or recycled
 * bitmap, and several size their output from the real screen dimensions reported by BaseAppUtil or
 * ScreenUtil. Two static slots, sBitmap and sBitmapSecurity, pass bitmaps between callers through
 * setCroppedBitmap, the setters, the getters and the recycle methods.
 */
package com.huawei.scanner.basicmodule.util.picture;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorSpace;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Size;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil;
import com.huawei.scanner.basicmodule.util.basic.ConstantValue;
import com.huawei.scanner.basicmodule.util.basic.MathUtil;
import com.huawei.scanner.basicmodule.util.device.ScreenUtil;

import app.log.Logger;
import app.util.FileUtil;
import app.util.SdkVersionUtil;
import app.util.SfpLabelUtil;

import huawei.android.widget.effect.engine.HwBlurEngine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.UUID;

import org.apache.commons.io.IOUtils;
import org.jetbrains.annotations.NotNull;

/**
 * 图片工具类
 *
 */
public class BitmapUtil {
    private static final String TAG = "BitmapUtil";

    /**
     * Denominator that maps the 0 to 100 transparency percentage taken by getTransparentBitmap
     * onto the 0 to 255 alpha range.
     */
    private static final int ALPHA_TOTAL_PERCENT = 100;

    /**
     * compressImage divides the encoded byte count by this to get whole kilobytes before comparing
     * with COMPRESS_MAX_SIZE.
     */
    private static final int COMPRESS_LENGTH_SIZE = 1024;

    /**
     * Kilobyte ceiling for compressImage; quality keeps dropping while the encoded size, in whole
     * kilobytes, is above this value.
     */
    private static final int COMPRESS_MAX_SIZE = 200;

    /**
     * JPEG quality used by bitmapToBase64; unlike compressImage, that method makes a single pass
     * with no size limit.
     */
    private static final int COMPRESS_QUALITY = 90;

    private static final int COMPRESS_QUALITY_MAX = 100;

    /**
     * Divisor used to halve widths and heights when centering or splitting images; integer halving
     * floors, so odd sizes lose a pixel, e.g. 1081 / 2 = 540.
     */
    private static final int BITMAP_HALF_WIDTH_HEIGHT = 2;

    private static final int ALPHA_MAX = 255;

    /**
     * Shift that moves an 8-bit alpha value into the top byte of a packed ARGB pixel int.
     */
    private static final int ALPHA_BITMAP_BIT = 24;

    /**
     * Mask that keeps the red, green and blue bytes of a packed ARGB pixel and clears its alpha
     * byte.
     */
    private static final int ALPHA_BITMAP_BIT_MASK = 0xFFFFFF;

    /**
     * Pixel-count ceiling checked by getBitmapSizeStatus; 48,000,000 is for example 8000 x 6000.
     */
    private static final int MAX_PIXEL = 48000000;

    /**
     * Degree values that getRotateDegree returns for the three pure-rotation EXIF orientations;
     * adaptToLandscape also uses the 90 value.
     */
    private static final int ROTATE_DEGREE_90 = 90;

    private static final int ROTATE_DEGREE_180 = 180;

    private static final int ROTATE_DEGREE_270 = 270;

    private static final float ZOOM_SCREEN_TO_HALF = 0.5f;

    /**
     * Substrings that isSafeUri looks for in the lowercased URI text; one match anywhere in the
     * text is enough.
     */
    private static final String URI_RETURN_FILE_PATH = "storage";

    private static final String URI_RETURN_CONTENT_PATH = "media";

    private static final String URI_RETURN_DOCUMENT_PATH = "document";

    /**
     * Preview resolution assumed by getHeightOffsetInDxd; its 1920 / 1080 height-to-width ratio is
     * compared with the screen's ratio.
     */
    private static final Size PREVIEW_SIZE = new Size(1080, 1920);

    /**
     * Starting JPEG quality for compressImage and the fixed quality for saveBitmap.
     */
    private static final int QUALITY_100 = 100;

    /**
     * Tolerance for deciding that a fit scale equals 1, so resizeDownBySideLength and
     * scaleDownBySideLength can return the source untouched.
     */
    private static final float EPSILON = 0.000001f;

    private static String sImagePath = null;

    /**
     * Second shared slot. setCroppedBitmap fills it only on request, and recycleBitmapSecurity
     * clears the reference without recycling the bitmap.
     */
    private static Bitmap sBitmapSecurity;

    /**
     * Records the URI most recently passed to getPathBitmapFromUri, whether or not a path was
     * found for it.
     */
    private static Uri sImageUri = null;

    /**
     * Endings that getUriAbsolutePath tests against the lowercased URI; a match returns the URI
     * text itself as the path.
     */
    private static final String URI_HAS_PNG = ".png";
    private static final String URI_HAS_JPG = ".jpg";
    private static final String URI_HAS_JPEG = ".jpeg";
    private static final String URI_HAS_STORAGE = "/storage/";

    /**
     * Target long side for getCompressedImageBase64; the sample size is the long side divided by
     * this, truncated.
     */
    private static final float COMPRESS_IMAGE_HEIGHT_WIDTH = 100;

    /**
     * Target long side for getCompressedAllImageBase64, used the same way as the 100 value for the
     * smaller variant.
     */
    private static final float COMPRESS_ALL_IMAGE_HEIGHT_WIDTH = 256;

    /**
     * Quality step subtracted after each re-encode in compressImage's shrinking loop.
     */
    private static final int COMPRESS_QUALITY_REDUCE = 10;

    /**
     * Extra factor added to the cover scale in both cropImageToMatchScreen methods, so the
     * truncated zoomed size does not fall a pixel short of the screen.
     */
    private static final float ZOOM_IMAGE_MULTIPLE_INDEX = 0.01f;

    /**
     * Side length of the square solid-color bitmap from drawColorBackgroundForBitmapDefault.
     */
    private static final int DEFAULT_WITH = 10;

    /**
     * Sentinel passed to ExifInterface.getAttributeInt and compared with its result; it marks a
     * missing orientation tag, which keeps the angle 0.
     */
    private static final int DEFAULT_ORIENTATION = -1;

    /**
     * Angle used by cropLandscapeTexture before it stretches the rotated image back to the
     * original width and height.
     */
    private static final int LANDSCAPE_ROTATE_DEGREE = 270;

    /**
     * Shared slot written by setBitmap and setCroppedBitmap and read by getBitmap. recycleBitmap
     * only drops the reference, and recycle(Bitmap) refuses to recycle whatever bitmap is held
     * here.
     */
    @Nullable
    private static Bitmap sBitmap;

    /**
     * Private constructor; every member of the class is static.
     */
    private BitmapUtil() {
    }

    /**
     * 适配横屏
     *
     * @param sourceBitmap 要处理的源图
     * @return 横屏的图片
     */
    public static Bitmap adaptToLandscape(Bitmap sourceBitmap) {
        // Returns null for a null or recycled source. A rotation by 90 degrees happens only when
        // the device is in landscape, the image is wider than tall, and ScreenUtil does not report
        // a pad. In every other case the same object comes back untouched.
        if (isEmptyBitmap(sourceBitmap)) {
            return null;
        }
        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();
        Logger.logInfo(TAG, "width:" + width + " height:" + height);
        // Example: a 1920 x 1080 image on a landscape phone comes back as 1080 x 1920; a 1080 x
        // 1920 image, or any image on a pad, is returned as is.
        if (isLand() && width > height && !ScreenUtil.isPad()) {
            Bitmap bitmap = rotateBitmap(sourceBitmap, ROTATE_DEGREE_90);
            // The rotation produced a separate bitmap because the angle is nonzero, so the source
            // is released here. Callers must not touch the argument again once this branch runs.
            if (!sourceBitmap.isRecycled()) {
                // 回收原始图片
                sourceBitmap.recycle();
            }
            return bitmap;
        }
        return sourceBitmap;
    }

    /**
     * 添加黑边
     *
     * @param sourceBitmap 要处理的源图
     * @return 添加黑边后的新图片
     */
    public static Bitmap addBlackPadding(Bitmap sourceBitmap) {
        // Delegates with ARGB_8888 and black, giving a screen-sized bitmap with the unscaled
        // source centered on a black field.
        return BitmapUtil.addBlackPaddingWithConfig(sourceBitmap, Bitmap.Config.ARGB_8888, Color.BLACK);
    }

    /**
     * 添加指定颜色边
     *
     * @param sourceBitmap 要处理的源图
     * @param config 图片Config
     * @param color 颜色
     * @return 添加边后的新图片
     */
    public static Bitmap addBlackPaddingWithConfig(Bitmap sourceBitmap, Bitmap.Config config, Integer color) {
        // Draws the source at its own size, centered on a new bitmap that has the real screen
        // dimensions and is filled with color. Returns null for a null or recycled source.
        if (isEmptyBitmap(sourceBitmap)) {
            Logger.error(TAG, "resizeToScreenSize source is NULL!!!");
            return null;
        }
        int width = ScreenUtil.getRealScreenWidthPixels(BaseAppUtil.getContext());
        int height = ScreenUtil.getRealScreenHeightPixels(BaseAppUtil.getContext());
        // 创建一个bitmap
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        // 将该图片作为画布
        bitmap = drawBackgroundForBitmap(color, bitmap);
        // drawBackgroundForBitmap returns a new filled bitmap, so the canvas has to wrap that
        // returned object and not the blank one created just above.
        Canvas canvas = new Canvas(bitmap);
        int widthSource = sourceBitmap.getWidth();
        int heightSource = sourceBitmap.getHeight();
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        // 此rect是用来确定imag的位置
        Rect rectSource = new Rect(0, 0, widthSource, heightSource);
        // Centering offsets. A source larger than the screen gets negative offsets and is clipped
        // on every side. Example: screen 1080 x 2340 and source 1000 x 1000 give left 540 - 500 =
        // 40 and top 1170 - 500 = 670.
        int left = (width / BITMAP_HALF_WIDTH_HEIGHT) - (widthSource / BITMAP_HALF_WIDTH_HEIGHT);
        int top = (height / BITMAP_HALF_WIDTH_HEIGHT) - (heightSource / BITMAP_HALF_WIDTH_HEIGHT);
        int right = left + widthSource;
        int bottom = top + heightSource;
        Rect rect = new Rect(left, top, right, bottom);
        // 开始绘制
        canvas.drawBitmap(sourceBitmap, rectSource, rect, paint);
        return bitmap;
    }

    /**
     * 添加颜色
     *
     * @param sourceBitmap 要处理的源图
     * @param paint 颜色
     * @return 添加边后的新图片
     */
    public static Optional<Bitmap> addColorToBitmap(Bitmap sourceBitmap, Paint paint) {
        // Paints the whole source in place with the given paint, for example a translucent tint,
        // and returns the same object. The source must be mutable for Canvas to accept it. An
        // empty bitmap or a null paint gives an empty Optional.
        if (isEmptyBitmap(sourceBitmap) || paint == null) {
            return Optional.empty();
        }
        Canvas canvas = new Canvas(sourceBitmap);
        Rect rect = new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        canvas.drawRect(rect, paint);
        return Optional.of(sourceBitmap);
    }

    /**
     * 添加白边
     *
     * @param sourceBitmap 要处理的源图
     * @return 添加白边后的新图片
     */
    public static Bitmap addWhitePadding(Bitmap sourceBitmap) {
        // Same as addBlackPadding but with a white field around the centered source.
        return BitmapUtil.addBlackPaddingWithConfig(sourceBitmap, Bitmap.Config.ARGB_8888, Color.WHITE);
    }

    /**
     * 将Base64的图片字符串转化为bitmap
     *
     * @param base64 base64格式的字符串
     * @param flags  flag
     * @return 图片的bitmap或者为null
     */
    public static Optional<Bitmap> base64ToBitmap(String base64, int flags) {
        // A null string maps to empty. Base64.decode throws IllegalArgumentException on malformed
        // text, which is caught below. Bytes that are valid Base64 but not an image make
        // decodeByteArray return null, which map also turns into empty.
        try {
            return Optional.ofNullable(base64).map(encoded -> Base64.decode(base64, flags))
                    .map(decoded -> BitmapFactory.decodeByteArray(decoded, 0, decoded.length));
        } catch (IllegalArgumentException exception) {
            Logger.error(TAG, "decodeBase64ToImage: bad base64 detected");
            return Optional.empty();
        }
    }

    /**
     * Bitmap to Base64
     *
     * @param bitmap bitmap
     * @param flags the encode mode
     * @return null or string
     */
    public static String bitmapToBase64(Bitmap bitmap, int flags) {
        // Compresses to JPEG at quality 90 and Base64-encodes the bytes with the caller's flags. A
        // null bitmap yields null, and the start and end times are logged at debug level.
        String result = null;
        ByteArrayOutputStream baos = null;
        Logger.debug(TAG, "bmp to base64 start " + System.currentTimeMillis());
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                baos.flush();
                bitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, baos);
                result = Base64.encodeToString(baos.toByteArray(), flags);
            }
        } catch (IOException ex) {
            Logger.debug(TAG, "bitmapToBase64 error");
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException ex) {
                Logger.debug(TAG, "bitmapToBase64 error");
            }
        }

        Logger.debug(TAG, "bmp to base64 end " + System.currentTimeMillis());
        return result;
    }

    /**
     * 将Base64的图片字符串转化为bitmap
     *
     * @param base64 base64格式的字符串
     * @return 图片的bitmap或者为null
     */
    public static Optional<Bitmap> base64ToBitmap(String base64) {
        // Flag 0 is Base64.DEFAULT, which accepts text containing line breaks.
        return base64ToBitmap(base64, 0);
    }

    /**
     * 大规模的高斯模糊
     *
     * @param bitmap 原始图片
     * @param radius 模糊半径
     * @param scale  缩放比例
     * @return 更改后的图片
     */
    @NonNull
    public static Bitmap blurBitmap(@NonNull final Bitmap bitmap, int radius, int scale) {
        // A recycled bitmap cannot be read, so it comes back unchanged. Otherwise radius and scale
        // go straight to the blur engine, and its result is returned.
        if (bitmap.isRecycled()) {
            return bitmap;
        }

        return HwBlurEngine.blur(bitmap, radius, scale);
    }

    /**
     * 指定rect区域的高斯模糊
     *
     * @param bitmap      原始图片
     * @param rectList    区域集合
     * @param radiusRandu 模糊半径
     * @param radiusHard  缩放比例
     * @return 更改后图片
     */
    public static Bitmap blurBitmapWithRect(Bitmap bitmap, List<Rect> rectList, int radiusRandu, int radiusHard) {
        // Blurs only the listed regions. Each rect is cropped from the untouched original,
        // blurred, and drawn at the rect's position onto a mutable ARGB_8888 copy. Because crops
        // always come from the original, overlapping rects blur original pixels and never blur an
        // already blurred area twice.
        if (isEmptyBitmap(bitmap)) {
            return bitmap;
        }
        Bitmap copyBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(copyBitmap);
        Rect rect;
        Bitmap resultBitmap;
        for (int i = 0; i < rectList.size(); i++) {
            rect = rectList.get(i);
            // cropBitmap clamps each rect to the image and returns null for rects that miss it;
            // those rects are skipped.
            resultBitmap = cropBitmap(bitmap, rect);
            if (!isEmptyBitmap(resultBitmap)) {
                canvas.drawBitmap(HwBlurEngine.blur(resultBitmap, radiusRandu, radiusHard), null, rect, null);
            }
        }
        return copyBitmap;
    }

    /**
     * 从中心区域剪裁图片
     *
     * @param bitmap        bitmap
     * @param desiredWidth  desiredWidth
     * @param desiredHeight desiredHeight
     * @return Bitmap
     */
    public static Bitmap centerCrop(Bitmap bitmap, int desiredWidth, int desiredHeight) {
        // Center fractions of 0.5 place the crop window at the middle of the scaled source.
        return crop(bitmap, desiredWidth, desiredHeight, 0.5f, 0.5f);
    }

    /**
     * center rotate bitmap
     *
     * @param bitmap       bitmap
     * @param angleDegrees rotate angle
     * @return Bitmap
     */
    public static Bitmap centerRotateBitmap(Bitmap bitmap, int angleDegrees) {
        // Rotates about the bitmap's center; createBitmap sizes the result to the rotated bounds,
        // so 90 or 270 degrees swap the sides, e.g. 400 x 300 becomes 300 x 400. Angle 0 or an
        // empty bitmap returns the input.
        if (angleDegrees != 0 && !isEmptyBitmap(bitmap)) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            RectF rectF = new RectF(0, 0, width, height);
            Matrix matrix = new Matrix();
            matrix.postRotate(angleDegrees, rectF.centerX(), rectF.centerY());
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        }
        return bitmap;
    }

    /**
     * 将bitmap的长宽裁剪为一样大的正方形
     *
     * @param bitmap   源图片
     * @return 裁剪后的图片
     */
    public static Bitmap centerSquareCropBitmap(Bitmap bitmap) {
        // Only recycling is checked, so callers must pass a non-null bitmap. The result is the
        // largest square centered on the longer axis.
        if (bitmap.isRecycled()) {
            Logger.error(TAG, "bitmap is recycled");
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int startPixel = 0;
        int newSize = 0;
        if (width > height) {
            // Example: 1920 x 1080 gives startPixel (1920 - 1080) / 2 = 420 and a 1080 x 1080
            // square taken from x 420.
            startPixel = (width - height) / BITMAP_HALF_WIDTH_HEIGHT;
            newSize = height;
            // 宽度大于高度时，在宽度方向上以中间位置剪切
            return Bitmap.createBitmap(bitmap, startPixel, 0, newSize, newSize);
        }
        // Also handles square input: startPixel is 0 there, and the square is the whole bitmap.
        startPixel = (height - width) / BITMAP_HALF_WIDTH_HEIGHT;
        newSize = width;
        // 高度大于宽度时，在高度方向上以中间位置剪切
        return Bitmap.createBitmap(bitmap, 0, startPixel, newSize, newSize);
    }

    /**
     * 检查采样率是否小于分辨率
     */
    private static int checkInSampleSizeLimit(int inSampleSize, int sampleSizeLimit, BitmapFactory.Options options) {
        // Halves the sample size until both sampled sides are at or above sampleSizeLimit,
        // stopping at 1. A limit of 0 turns the check off. Example: 4000 x 3000 with size 8 and
        // limit 500 gives 3000 / 8 = 375, too small, so the size drops to 4, where 750 and 1000
        // both pass.
        if (sampleSizeLimit == 0) {
            return inSampleSize;
        }

        Size size = new Size(options.outWidth, options.outHeight);
        int realInSampleSize = inSampleSize;
        while (realInSampleSize != 1) {
            if (size.getHeight() / realInSampleSize >= sampleSizeLimit
                    && size.getWidth() / realInSampleSize >= sampleSizeLimit) {
                break;
            } else {
                realInSampleSize /= 2;
            }
            if (realInSampleSize == 0) {
                realInSampleSize = 1;
            }
        }

        return realInSampleSize;
    }

    /**
     * Deletes the direct children of a directory; a non-directory or a failed listing is ignored.
     * File.delete fails on a non-empty subdirectory, and that failure is only logged, so nested
     * content survives.
     */
    public static void clearDir(File file) {
        if (!file.isDirectory()) {
            return;
        }
        String[] files = file.list();
        if (files == null) {
            return;
        }
        for (String s : files) {
            File f = new File(file, s);
            if (!f.delete()) {
                Logger.debug(TAG, "delete failed, file:" + s);
            }
        }
    }

    /**
     * JPEG variant of compressImage(Bitmap, CompressFormat), with the same 200 KB ceiling and
     * Base64 DEFAULT output.
     */
    public static String compressImage(Bitmap bitmap) {
        return compressImage(bitmap, Bitmap.CompressFormat.JPEG);
    }

    /**
     * 计算矩形的Iou
     *
     * @param rect 待计算的rect
     * @param box  obj的预测框
     * @return iou
     */
    public static BigDecimal computeIou(Rect rect, Rect box) {
        // Intersection-over-union rounded half-up to two decimals; a null argument or no overlap
        // gives 0. Example: (0,0,10,10) and (5,5,15,15) intersect in 25, their union is 100 + 100
        // - 25 = 175, and 25 / 175 = 0.142857 rounds to 0.14.
        if (rect == null || box == null) {
            return new BigDecimal(0);
        }

        // 矩形的左右相交点
        BigDecimal left = BigDecimal.valueOf(Math.max(rect.left, box.left));
        BigDecimal right = BigDecimal.valueOf(Math.min(rect.right, box.right));

        // 矩形的上下相交点
        BigDecimal top = BigDecimal.valueOf(Math.max(rect.top, box.top));
        BigDecimal bottom = BigDecimal.valueOf(Math.min(rect.bottom, box.bottom));

        // 两个框没有相交
        if (left.compareTo(right) >= 0 || top.compareTo(bottom) >= 0) {
            return new BigDecimal(0);
        }

        BigDecimal rectArea = BigDecimal.valueOf((rect.right - rect.left) * (rect.bottom - rect.top));
        BigDecimal boxArea = BigDecimal.valueOf((box.right - box.left) * (box.bottom - box.top));
        BigDecimal intersectionArea = bottom.subtract(top).multiply(right.subtract(left));

        // 计算框的交集面积
        BigDecimal dividend = intersectionArea;

        // 计算框的并集面积
        BigDecimal divisor = rectArea.add(boxArea).subtract(intersectionArea);

        // 除法保留两位小数
        return dividend.divide(divisor, 2, RoundingMode.HALF_UP);
    }

    /**
     * 判断两个矩形的交并比是否在规定范围之内：大于规定值
     *
     * @param rect  矩形1
     * @param box   矩形2
     * @param ratio 被比较的值
     * @return 大于参数ratio单元格的面积则返回true
     */
    public static boolean computeIouIsValid(Rect rect, Rect box, BigDecimal ratio) {
        // The comparison is strict and happens after rounding to two decimals, so an IoU of 0.144
        // becomes 0.14 and returns false against a ratio of 0.14.
        return computeIou(rect, box).compareTo(ratio) > 0;
    }

    /**
     * 强制图片转换为ARGB_8888格式
     *
     * @param bitmap   需要转换格式的源图片
     * @return 转换过格式后的Bitmap
     */
    public static Bitmap convertToARGB8888(Bitmap bitmap) {
        // Always allocates a new ARGB_8888 bitmap and draws the source at the origin, whatever the
        // source config, so the result is mutable. The argument must be non-null.
        Bitmap argbBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(argbBitmap);
        Paint paint = new Paint();
        // 将原来的图片在该画布上绘制为新的bitmap，实现bitmap互转
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return argbBitmap;
    }

    /**
     * 用指定bg bitmap覆盖belowBitmap
     * 当belowBitmap为空时，不会对bg bitmap进行改变
     *
     * @param bg         背景图片
     * @param belowBitmap 需要在该bitmap下方覆盖指定bg bitmap
     * @return 添加背景后的bitmap
     */
    public static Optional<Bitmap> coverBackgroundBitmap(Bitmap bg, Bitmap belowBitmap) {
        // Draws bg at the origin on top of belowBitmap in place, so belowBitmap must be mutable
        // and is the object returned. Any part of bg beyond belowBitmap's bounds is clipped.
        if (isEmptyBitmap(bg) || isEmptyBitmap(belowBitmap)) {
            return Optional.empty();
        }
        // 新建画布，画布的背景为要被覆盖的图，画布上添加指定的背景图
        Canvas canvas = new Canvas(belowBitmap);
        canvas.drawBitmap(bg, 0, 0, null);
        return Optional.of(belowBitmap);
    }

    /**
     * Generate the file for the taken picture.
     **/
    private static File createExternalImageFile() {
        // Creates an empty temp .jpg in an images folder under the app files directory. An
        // existing folder is emptied first, so each call deletes files from earlier calls. Returns
        // null when the folder cannot be made or the temp file cannot be created.
        File dir = new File(BaseAppUtil.getContext().getFilesDir(), "images");
        // Ensure that the directory exists
        boolean hasDir;
        if (!dir.exists()) {
            hasDir = dir.mkdir();
        } else {
            hasDir = true;
            clearDir(dir);
        }
        File image = null;
        if (!hasDir) {
            return image;
        }
        try {
            // Create an image file name
            String prefix = "JPEG_IxbeTo_";
            String suffix = ".jpg";
            image = File.createTempFile(prefix, suffix, dir);
        } catch (IOException ex) {
            Logger.error(TAG, "errmsg:" + ex.getMessage());
        }
        return image;
    }

    /**
     * 根据指定大小创建图片
     *
     * @param context     上下文
     * @param sourceBitmap 指定大小图片
     * @param color       背景颜色
     * @return 指定大小图片
     */
    public static Bitmap createScreenBitmap(Context context, final Bitmap sourceBitmap, int color) {
        // Fits the source inside a screen-sized RGB_565 bitmap filled with color, scaling it
        // uniformly and centering it. Returns null when the source is empty or the reported screen
        // size is not positive.
        if (isEmptyBitmap(sourceBitmap)) {
            Logger.error(TAG, "createScreenBitmap source is NULL!!!");
            return null;
        }
        final Point screen = BaseAppUtil.getRealScreenPixel(context);
        if (screen.x <= 0 || screen.y <= 0) {
            return null;
        }
        // RGB_565 has no alpha channel, so a translucent color and translucent source pixels are
        // flattened onto opaque output.
        final Bitmap bitmap = Bitmap.createBitmap(screen.x, screen.y, Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(color);
        final float widthFactor = (float) screen.x / sourceBitmap.getWidth();
        final float widthHeight = (float) screen.y / sourceBitmap.getHeight();
        // The smaller factor makes the whole source fit. Example: screen 1080 x 2340 and source
        // 2000 x 1000 give factors 0.54 and 2.34; 0.54 yields 1080 x 540, drawn from y = (2340 -
        // 540) / 2 = 900.
        final float factor = Math.min(widthFactor, widthHeight);
        final float resizeWidth = sourceBitmap.getWidth() * factor;
        final float resizeHeight = sourceBitmap.getHeight() * factor;
        final float startX = (screen.x - resizeWidth) / 2.0f;
        final float startY = (screen.y - resizeHeight) / 2.0f;
        final Rect sourceRect = new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        final RectF destRect = new RectF(startX, startY, resizeWidth + startX, resizeHeight + startY);
        canvas.drawBitmap(sourceBitmap, sourceRect, destRect, null);
        return bitmap;
    }

    /**
     * crop bitmap
     *
     * @param bitmap           bitmap
     * @param desiredWidth     desiredWidth
     * @param desiredHeight    desiredHeight
     * @param horizontalCenter 裁剪后的center点对源bitmap中心的X轴偏移量与X轴宽度的比例
     * @param verticalCenter   裁剪后的center点对源bitmap中心的Y轴偏移量与Y轴宽度的比例
     * @return bitmap
     */
    public static Bitmap crop(Bitmap bitmap, int desiredWidth, int desiredHeight, float horizontalCenter,
                              float verticalCenter) {
        // Center fractions outside 0 to 1 are rejected with IllegalArgumentException before any
        // work is done.
        if (horizontalCenter < 0F || horizontalCenter > 1F || verticalCenter < 0F || verticalCenter > 1F) {
            throw new IllegalArgumentException(
                    "horizontalCenterPercent and verticalCenterPercent must be between 0.0f and " + "1.0f, inclusive.");
        }
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        // An exact size match still returns a copy, so the caller always gets a bitmap separate
        // from the input.
        if (desiredWidth == srcWidth && desiredHeight == srcHeight) {
            return bitmap.copy(bitmap.getConfig(), bitmap.isMutable());
        }
        // source bitmap scaled size, at least one dimension matches the destination size
        int scaledWidth;
        int scaledHeight;
        Matrix m = new Matrix();
        // The larger ratio is a cover scale: the scaled source is at least the target size on both
        // axes. scaledWidth and scaledHeight are the window in source pixels that maps onto the
        // target. Example: 2000 x 1000 into 500 x 500 gives scale 0.5 and a 1000 x 1000 window.
        float scale = max(desiredWidth / (float) srcWidth, desiredHeight / (float) srcHeight);
        m.setScale(scale, scale);
        scaledWidth = Math.round(desiredWidth / scale);
        scaledHeight = Math.round(desiredHeight / scale);
        // get center point, adapt to scaled bitmap
        int widthCenterPos = (int) (srcWidth * horizontalCenter - scaledWidth / BITMAP_HALF_WIDTH_HEIGHT);
        int heightCenterPos = (int) (srcHeight * verticalCenter - scaledHeight / BITMAP_HALF_WIDTH_HEIGHT);
        // get left-top point to crop the bitmap
        int newLeft = max(min(widthCenterPos, srcWidth - scaledWidth), 0);
        int newTop = max(min(heightCenterPos, srcHeight - scaledHeight), 0);
        Bitmap crop = Bitmap.createBitmap(bitmap, newLeft, newTop, scaledWidth, scaledHeight, m, true);
        Logger.logInfo(TAG,
                String.format(Locale.ENGLISH, "IN centerCrop, srcW/H=%s/%s desiredW/H=%s/%s srcX/Y=%s/%s innerW/H=%s/%s scale"
                        + "=%s resultW/H=%s/%s", srcWidth, srcHeight, desiredWidth, desiredHeight, newLeft, newTop,
                        scaledWidth, scaledHeight, scale, crop.getWidth(), crop.getHeight()));
        // Rounding of the window, or of createBitmap's scaled output, can miss the desired size by
        // a pixel; the mismatch is only logged and the crop is still returned.
        if (desiredWidth != crop.getWidth() || desiredHeight != crop.getHeight()) {
            Logger.error(TAG, "last center crop violated assumptions.");
        }
        return crop;
    }

    /**
     * 对图片进行剪切
     *
     * @param bitmap   源图片
     * @param cropRect 矩形区域
     * @return 剪切后的图片
     */
    public static Bitmap cropBitmap(Bitmap bitmap, Rect cropRect) {
        // Clamps the rect to the bitmap before cropping, so a rect partly outside gives just the
        // overlap. Example: (-10, 20, 500, 300) on a 400 x 400 bitmap becomes left 0 and right
        // 400, a 400 x 280 crop.
        if (cropRect == null || isEmptyBitmap(bitmap)) {
            return null;
        }
        int left = Math.max(0, cropRect.left);
        int top = Math.max(0, cropRect.top);
        int right = Math.min(bitmap.getWidth(), cropRect.right);
        int bottom = Math.min(bitmap.getHeight(), cropRect.bottom);

        // 获取剪切图片的宽度和高度
        int width = right - left;
        int height = bottom - top;

        // A rect outside the bitmap or empty after clamping returns null, because createBitmap
        // throws IllegalArgumentException for a non-positive width or height.
        if (width <= 0 || height <= 0) {
            Logger.error(TAG, "cropBitmap  width or height invalid");
            return null;
        }

        // 从原始Bitmap中剪切出指定区域
        return Bitmap.createBitmap(bitmap, left, top, width, height, null, false);
    }

    /**
     * 如果图片是竖屏的 用此方法进行剪切
     *
     * @param contentBitmap 目标图片
     * @return 剪切后的图片
     */
    public static Bitmap cropImageToMatchScreenCenter(Bitmap contentBitmap) {
        // Scales the image uniformly until it covers the screen on both axes, then cuts a
        // screen-sized window from x 0, shifted down by getHeightOffsetInDxd. Returns null for an
        // empty image or an empty crop.
        if (isEmptyBitmap(contentBitmap)) {
            return null;
        }
        int realScreenWidth = BaseAppUtil.getRealScreenWidth();
        int realScreenHeight = BaseAppUtil.getRealScreenHeight();
        int contentBitmapWidth = contentBitmap.getWidth();
        int contentBitmapHeight = contentBitmap.getHeight();
        Logger.logInfo(TAG, "InCalorieMode mPictureCallback: "
                + realScreenWidth
                + " "
                + realScreenHeight
                + " "
                + contentBitmapWidth
                + " "
                + contentBitmapHeight);
        float wrs = (float) realScreenWidth / contentBitmapWidth;
        float hrs = (float) realScreenHeight / contentBitmapHeight;

        float heightOffsetInDxd = getHeightOffsetInDxd();

        // Takes the larger ratio so the image covers the screen. Example: screen 1080 x 2340 and
        // image 1080 x 1920 give 1.0 and 1.21875; the scale 1.22875 zooms to 1327 x 2359.
        float scale = wrs < hrs ? hrs + ZOOM_IMAGE_MULTIPLE_INDEX : wrs + ZOOM_IMAGE_MULTIPLE_INDEX;
        Logger.logInfo(TAG, "InCalorieMode scale: " + scale);
        Bitmap zoomedBitmap = zoomImg(contentBitmap, (int) (contentBitmapWidth * scale),
                (int) (contentBitmapHeight * scale));
        Logger.logInfo(TAG, "InCalorieMode zoomedBitmap: " + zoomedBitmap.getWidth() + " " + zoomedBitmap.getHeight());
        // cropBitmap clamps this window, so a negative offset, such as the -210 from a 1080 x 2340
        // screen, starts the crop at row 0 and gives a shorter result (1080 x 2130 there) instead
        // of failing.
        Bitmap croppedBitmap = cropBitmap(zoomedBitmap, new Rect(0, (int) heightOffsetInDxd,
                realScreenWidth, realScreenHeight + (int) heightOffsetInDxd));
        if (croppedBitmap == null) {
            Logger.error(TAG, "croppedBitmap is null");
            return null;
        }
        Logger.logInfo(TAG,
                "InCalorieMode croppedBitmap: " + croppedBitmap.getWidth() + " " + croppedBitmap.getHeight());
        return croppedBitmap;
    }

    /**
     * 对范围图片的左上角在手机上截图
     *
     * @param contentBitmap 目标图片
     * @return 截图
     */
    public static Bitmap cropImageToMatchScreenTopLeft(Bitmap contentBitmap) {
        // Logs only whether the argument is null, before the emptiness check rejects both null and
        // recycled bitmaps.
        Logger.logInfo(TAG, "cropImageToMatchScreenTop:" + (contentBitmap == null));
        if (isEmptyBitmap(contentBitmap)) {
            return null;
        }

        int realScreenWidth = BaseAppUtil.getRealScreenWidth();
        int realScreenHeight = BaseAppUtil.getRealScreenHeight();
        int contentBitmapWidth = contentBitmap.getWidth();
        int contentBitmapHeight = contentBitmap.getHeight();
        Logger.logInfo(TAG, "mPictureCallback: "
                + realScreenWidth
                + " "
                + realScreenHeight
                + " "
                + contentBitmapWidth
                + " "
                + contentBitmapHeight);
        float wrs = (float) realScreenWidth / contentBitmapWidth;
        float hrs = (float) realScreenHeight / contentBitmapHeight;
        // Same cover scale as cropImageToMatchScreenCenter, including the extra 0.01, but no
        // vertical offset is applied afterwards.
        float scale = wrs < hrs ? hrs + ZOOM_IMAGE_MULTIPLE_INDEX : wrs + ZOOM_IMAGE_MULTIPLE_INDEX;
        Logger.logInfo(TAG, "scale: " + scale);
        Bitmap zoomedBitmap = zoomImg(contentBitmap, (int) (contentBitmapWidth * scale),
                (int) (contentBitmapHeight * scale));
        Logger.logInfo(TAG, "zoomedBitmap: " + zoomedBitmap.getWidth() + " " + zoomedBitmap.getHeight());
        // The window is anchored at the origin, so any extra width or height of the zoomed image
        // on the right or bottom is discarded.
        Bitmap croppedBitmap = cropBitmap(zoomedBitmap, new Rect(0, 0, realScreenWidth, realScreenHeight));
        if (croppedBitmap == null) {
            Logger.error(TAG, "croppedBitmap is null");
            return null;
        }
        Logger.logInfo(TAG, "croppedBitmap: " + croppedBitmap.getWidth() + " " + croppedBitmap.getHeight());

        return croppedBitmap;
    }

    /**
     * 横向取图的纹理特殊处理
     *
     * @param bitmap bitmap
     * @return Bitmap
     */
    public static Bitmap cropLandscapeTexture(Bitmap bitmap) {
        // Rotates 270 degrees about the center, then stretches the rotated image to the opposite
        // sides, back to the input's width and height. Example: 1920 x 1080 rotates to 1080 x 1920
        // and is stretched to 1920 x 1080, so the content stays rotated but is distorted.
        if (isEmptyBitmap(bitmap)) {
            return bitmap;
        }
        Bitmap rotateBitmap = centerRotateBitmap(bitmap, LANDSCAPE_ROTATE_DEGREE);
        Bitmap landscapeBitmap = zoomImg(rotateBitmap, rotateBitmap.getHeight(), rotateBitmap.getWidth());
        if (!isEmptyBitmap(rotateBitmap)) {
            rotateBitmap.recycle();
        }
        return landscapeBitmap;
    }

    /**
     * 解码图像
     *
     * @param uri     uri
     * @param options BitmapFactory.Options
     * @return Bitmap
     */
    public static Bitmap decodeFile(Uri uri, BitmapFactory.Options options) {
        // Opens the URI read-only through the content resolver and decodes from its file
        // descriptor. Returns null for a null URI, a missing file, denied access or undecodable
        // data. With options.inJustDecodeBounds set it also returns null, but fills outWidth and
        // outHeight.
        if (uri == null) {
            return null;
        }
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            parcelFileDescriptor = BaseAppUtil.getContext().getContentResolver().
                    openFileDescriptor(uri, "r");
            if (parcelFileDescriptor == null) {
                return null;
            }
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            return BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
        } catch (FileNotFoundException | SecurityException exception) {
            Logger.error(TAG, "FileNotFoundException");
        } finally {
            // The descriptor is closed in finally, after a successful decode as well as after a
            // caught exception.
            if (parcelFileDescriptor != null) {
                try {
                    parcelFileDescriptor.close();
                } catch (IOException ex) {
                    Logger.error(TAG, "IOException");
                }
            }
        }
        return null;
    }

    /**
     * 解码根据路径获取文件并获取带缩略图的bitmap
     *
     * @param uri                 uri
     * @param previewSize         previewSize
     * @param sampleSizeThreshold sampleSizeThreshold
     * @return 图像
     */
    public static Bitmap decodeFileThumbnail(Uri uri, @Nullable Size previewSize, int sampleSizeThreshold) {
        // The color-space preference is set before either decode path, so both the direct decode
        // and the sampled decode use it.
        BitmapFactory.Options options = new BitmapFactory.Options();
        setWideGamut(options);
        // 如果预览尺寸信息为空，直接调用decodeFile获取bitmap
        if (previewSize == null) {
            // Without a preview size no sampling is applied, and the image is decoded at full
            // resolution.
            return decodeFile(uri, options);
        }

        // 通过options设置只获取bitmap的尺寸等信息
        BitmapFactory.Options uriOptions = new BitmapFactory.Options();
        // The first pass reads only the bounds, into a separate options object and through a
        // stream. If the stream cannot be opened, the bounds are not filled in before the sample
        // size is computed.
        uriOptions.inJustDecodeBounds = true;
        decodeStream(uri, uriOptions);
        // 设置采样率
        int inSampleSize = ImageUtils.calculateInSampleSize(
                uriOptions, previewSize.getWidth(), previewSize.getHeight());

        // 检查采样率下限
        int realInSampleSize = checkInSampleSizeLimit(inSampleSize, sampleSizeThreshold, uriOptions);

        Logger.logInfo(TAG, "decodeFileThumbnail, inSampleSize: "
                + inSampleSize + ", realInSampleSize: " + realInSampleSize);

        // The second pass decodes pixels with the adjusted sample size; turning bounds-only off
        // keeps decodeFile from returning null.
        options.inSampleSize = realInSampleSize;
        options.inJustDecodeBounds = false;
        return decodeFile(uri, options);
    }

    /**
     * 对文件进行解码
     *
     * @param uri     uri
     * @param options BitmapFactory.Options
     */
    private static void decodeStream(Uri uri, @NotNull BitmapFactory.Options options) {
        // try-with-resources closes the stream on every path. The decoded bitmap, if any, is
        // discarded, so the call only matters for what it writes into options.
        try (InputStream inputStream = BaseAppUtil.getContext().getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(inputStream, null, options);
        } catch (FileNotFoundException exception) {
            Logger.error(TAG, "decodeStream:fileNotFoundException");
        } catch (IOException exception) {
            Logger.error(TAG, "decodeStream:IOException");
        }
    }

    /**
     * 给bitmap对应的纯色背景
     *
     * @param color        背景颜色
     * @param sourceBitmap bitmap
     * @return 加背景色后的图片
     */
    public static Bitmap drawBackgroundForBitmap(int color, Bitmap sourceBitmap) {
        // Returns a new bitmap with the source's size and config, filled with color, with the
        // source drawn over it so transparent source pixels show the color. The same paint draws
        // the source, so the alpha of color also scales the source's opacity.
        Paint paint = new Paint();
        paint.setColor(color);
        // 创建一个和原图相同高度宽度的canvas
        Bitmap finalResult = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                sourceBitmap.getConfig());
        Canvas canvas = new Canvas(finalResult);
        canvas.drawRect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), paint);
        canvas.drawBitmap(sourceBitmap, 0, 0, paint);
        return finalResult;
    }

    /**
     * 给Rect对应的纯色图片
     * 图片宽度和Rect宽度相同，图片高度和Rect高度相同
     *
     * @param color 背景颜色
     * @param rect  指定高度宽度信息
     * @return 图片
     */
    public static Bitmap drawColorBackgroundForBitmap(int color, Rect rect) {
        // 创建指定高度宽度的纯色图片
        Bitmap finalResult = Bitmap.createBitmap(rect.right - rect.left,
                rect.bottom - rect.top, Bitmap.Config.ARGB_8888);
        // 为bitmap加指定颜色
        finalResult.eraseColor(color);
        // 返回经处理的bitmap
        return finalResult;
    }

    /**
     * 创建默认图片（高度和宽度为10*10）
     *
     * @param color 颜色
     * @return 图片
     */
    public static Bitmap drawColorBackgroundForBitmapDefault(int color) {
        // 创建指定高度宽度的纯色图片
        Bitmap finalResult = Bitmap.createBitmap(DEFAULT_WITH, DEFAULT_WITH, Bitmap.Config.ARGB_8888);
        // 为bitmap加指定颜色
        finalResult.eraseColor(color);
        // The result is always a new 10 x 10 ARGB_8888 square filled entirely with color.
        return finalResult;
    }

    /**
     * 将view绘制到新的Bitmap中，再将该bitmap绘制到canvas中view所在的位置
     *
     * @param view       view
     * @param canvas     绘制的新的Bitmap到的canvas中
     */
    public static void drawViewToCanvas(@Nullable View view, @Nullable Canvas canvas) {
        // Zero offsets place the snapshot exactly at the view's own x and y.
        drawViewToCanvas(view, canvas, 0, 0);
    }

    /**
     * 将view绘制到新的Bitmap中
     * 绘制bitmap到canvas中，坐标为view的坐标加上偏移量
     *
     * @param view       view
     * @param canvas     绘制的新的Bitmap到的canvas中
     * @param viewWidth  x方向的偏移量
     * @param viewHeight  y方向的偏移量
     */
    public static void drawViewToCanvas(@Nullable View view, @Nullable Canvas canvas, float viewWidth, float viewHeight) {
        // Snapshots the view into a new bitmap and draws it at getX and getY plus the offsets.
        // Those coordinates are relative to the view's parent, so the canvas should share the
        // parent's coordinate space. Nothing is drawn for null arguments or a zero-size view.
        if (view == null || canvas == null) {
            return;
        }
        Bitmap bitmap = getBitmapFromView(view);
        if (isEmptyBitmap(bitmap)) {
            return;
        }
        canvas.drawBitmap(bitmap, view.getX() + viewWidth, view.getY() + viewHeight, null);
    }

    /**
     * Returns the shared slot as stored, with no copy. The result is null before any set or after
     * recycleBitmap.
     */
    @Nullable
    public static Bitmap getBitmap() {
        Logger.logInfo(TAG, "getBitmap");
        return sBitmap;
    }

    /**
     * 返回Uri的角度
     *
     * @param uri uri
     * @return 角度
     */
    public static int getBitmapAngleFromUri(Uri uri) {
        // Reads the ORIENTATION column from the media provider. A URI that fails isSafeUri, an
        // empty result, or a security or state error gives 0.
        Logger.logInfo(TAG, "getBitmapAngelFromUri");
        if (!isSafeUri(uri)) {
            Logger.error(TAG, "is not safe uri");
            return 0;
        }
        int rotatedDegree = 0;
        Cursor cursor = null;
        try {
            cursor = BaseAppUtil.getContext().getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // 游标不为空，且移动成功，从游标中取值
                    if (cursor.getCount() > 0) {
                        rotatedDegree = cursor.getInt(0);
                        Logger.logInfo(TAG, "angle:" + rotatedDegree);
                    }
                }
            }
        } catch (SecurityException exception) {
            Logger.error(TAG, "getBitmapAngleFromUri SecurityException");
            return 0;
        } catch (IllegalStateException exception) {
            Logger.error(TAG, "getBitmapAngleFromUri IllegalStateException");
            return 0;
        } finally {
            // closeSilently runs on every path, including the early returns inside the catch
            // blocks.
            FileUtil.closeSilently(cursor);
        }
        return rotatedDegree;
    }

    /**
     * 此方法用来根据地址获取bitmap
     *
     * @param path 需要拿到bitmap的路径
     * @return Bitmap
     */
    public static Bitmap getBitmapByPath(String path) {
        // Decodes the file and returns a mutable RGB_565 copy, which drops alpha. The result is
        // null for a null path, an undecodable file or a canonical-path failure. A missing file is
        // only logged, and decoding is still tried, which then yields null.
        Bitmap responseBitmap = null;
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            Logger.debug(TAG, "the path is not exist");
        }
        try {
            // 根据图片的filepath获取bitmap
            Bitmap bitmap = BitmapFactory.decodeFile(file.getCanonicalPath());
            // 复制为RGB_565格式的可修改bitmap
            if (!isEmptyBitmap(bitmap)) {
                responseBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);

            }
        } catch (IOException ioe) {
            Logger.error(TAG, "getBitmapByPath: faied");
        }

        return responseBitmap;
    }

    /**
     * 从字节中获取bitmap
     *
     * @param data byte[]
     * @return 预览中抓取的Bitmap
     */
    public static Bitmap getBitmapFromByte(byte[] data, int width, int height) {
        // Converts a raw preview frame of the given size through YUVUtil. The result is null for
        // null data or when the conversion throws IllegalArgumentException.
        if (null == data) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            bitmap = YUVUtil.yuvToBitmapAdapterDirectionBestQuality(data, width, height);
        } catch (IllegalArgumentException exception) {
            Logger.error(TAG, "decode, yuvToBitmap occur IllegalArgumentException");
        }
        return bitmap;
    }

    /**
     * 从字节中获取bitmap
     *
     * @param width 图片宽度
     * @param height 图片高度
     * @param config 图片Config
     * @param datas pixel数据
     * @return 从byte获取bitmap
     */
    public static Bitmap getBitmapFromByteArray(Integer width, Integer height, Bitmap.Config config, byte[] datas) {
        // Copies raw pixel bytes into a new bitmap. datas must hold at least width * height *
        // bytes-per-pixel for config, e.g. 16 bytes for 2 x 2 ARGB_8888, or copyPixelsFromBuffer
        // throws. The width and height arguments must be non-null.
        Bitmap mBitmap = Bitmap.createBitmap(width, height, config);
        ByteBuffer buffer = ByteBuffer.wrap(datas);
        mBitmap.copyPixelsFromBuffer(buffer);
        return mBitmap;
    }

    /**
     * 通过FileProvider返回的Uri获取Bitmap
     *
     * @param uri 目标图片的Uri
     * @return 目标uri转换的Bitmap
     */
    public static Bitmap getBitmapFromFileProvider(Uri uri) {
        // Decodes the whole stream behind a FileProvider or other content URI. A missing file or a
        // permission denial is logged and returns null, as does data that cannot be decoded.
        Bitmap bitmap = null;
        ContentResolver contentResolver = BaseAppUtil.getContext().getContentResolver();
        InputStream inputStream = null;
        try {
            inputStream = contentResolver.openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (FileNotFoundException exception) {
            Logger.error(TAG, "getBitmapFromFileProvider uri no file");
        } catch (SecurityException exception) {
            Logger.error(TAG, "getBitmapFromFileProvider Security error");
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException exception) {
                    Logger.error(TAG, "IOException: " + exception.getMessage());
                }
            }
        }
        return bitmap;
    }

    /**
     * 通过网络获取Bitmap
     *
     * @param url     url
     * @param options BitmapFactory.Options
     * @return bitmap
     */
    public static Optional<Bitmap> getBitmapFromUrl(String url, BitmapFactory.Options options) {
        // Connects to the URL, decodes the response with the caller's options, and in finally
        // closes the stream and disconnects HTTP connections. With inJustDecodeBounds set, the
        // Optional is empty but options holds the size. A malformed URL raises
        // MalformedURLException, an IOException, and gives empty.
        InputStream is = null;
        URLConnection connection = null;
        try {
            URL mFileUrl = new URL(url);
            connection = mFileUrl.openConnection();
            // 返回数据流
            connection.setDoInput(true);
            connection.connect();
            is = connection.getInputStream();
            return Optional.ofNullable(BitmapFactory.decodeStream(is, null, options));
        } catch (IOException exception) {
            Logger.error(TAG, "getBitmapFromURL IOException");
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (connection instanceof HttpURLConnection) {
                    ((HttpURLConnection) connection).disconnect();
                }
            } catch (IOException ioException) {
                Logger.error(TAG, "getBitmapFromURL IOException");
            }
        }
        return Optional.empty();
    }

    /**
     * 从View取图
     *
     * @param view 截取的 view参数
     * @return view参数的屏幕截图
     */
    public static Bitmap getBitmapFromView(View view) {
        // Renders the view into a new ARGB_8888 bitmap of its current size. Before layout a view
        // reports zero size, so null is returned.
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            Logger.error(TAG, "getBitmapFromView width or height is 0 !");
            return null;
        }

        // 创建对应大小的bitmap
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Returns the security slot as stored; it stays null until setBitmapSecurity or
     * setCroppedBitmap with the flag runs, and after recycleBitmapSecurity.
     */
    public static Bitmap getBitmapSecurity() {
        return sBitmapSecurity;
    }

    /**
     * 获取可用bitmap
     *
     * @param imageWidth 待检测图像宽
     * @param imageHeight 待检测图像高
     * @return 图像状态：正常(0)，太大(1)，太小(2)，类型错误(3)
     */
    public static int getBitmapSizeStatus(int imageWidth, int imageHeight) {
        // Checks run in order and the first match wins. A zero side is a type error. A short side
        // below BITMAP_MIN_SIZE is too small. An aspect ratio above 3, too many pixels, or too
        // long a side is too big.
        int flag = ConstantValue.BITMAP_NORMAL;
        if (imageHeight == 0 || imageWidth == 0) {
            Logger.logInfo(TAG, "BITMAP_TYPEERROR");
            flag = ConstantValue.BITMAP_TYPEERROR;
        } else if (MathUtil.min(imageWidth, imageHeight) < ConstantValue.BITMAP_MIN_SIZE) {
            Logger.logInfo(TAG, "BITMAP_TOOSMALL");
            flag = ConstantValue.BITMAP_TOOSMALL;
        } else {
            // Long side over short side. Example: 1000 x 3500 gives 3.5 and is too big; 1000 x
            // 3000 gives exactly 3.0 and passes this test.
            float scale = MathUtil.max((float) imageHeight / imageWidth, (float) imageWidth / imageHeight);
            if (scale > 3.0f) {
                Logger.logInfo(TAG, "BITMAP_TOOBIG");
                flag = ConstantValue.BITMAP_TOOBIG;
            } else if (imageWidth * imageHeight > MAX_PIXEL || MathUtil.max(imageWidth, imageHeight)
                    > ConstantValue.BITMAP_MAX_SIZE) {
                Logger.logInfo(TAG, "BITMAP_TOOBIG");
                flag = ConstantValue.BITMAP_TOOBIG;
            }
        }
        return flag;
    }

    /**
     * Two decodes from an http or https URL or from a local path: a bounds pass, then a sampled
     * pass that brings the long side near 256. compressImage then encodes the result to Base64
     * under its size cap. For URLs the image is downloaded once per pass.
     */
    public static Optional<String> getCompressedAllImageBase64(String filePath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        Logger.debug(TAG, "getCompressedImageBase64 img url: " + filePath);
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
        Logger.debug(TAG, "start CompressedImageBase64");
        long startTime = System.currentTimeMillis();
        newOpts.inJustDecodeBounds = true;
        if (filePath.startsWith("http")) {
            getBitmapFromUrl(filePath, newOpts);
        } else {
            BitmapFactory.decodeFile(filePath, newOpts);
        }
        Logger.debug(TAG, "newOpts outWidth: " + newOpts.outWidth + " newOpts outHeight: " + newOpts.outHeight);
        int width = newOpts.outWidth;
        int height = newOpts.outHeight;
        // 缩放比,用高或者宽其中较大的一个数据进行计算
        int ratio = 1;
        // Example: 1600 x 1200 gives ratio (int)(1600 / 256.0) = 6. The decoder rounds a sample
        // size that is not a power of two down to one, here 4, giving 400 x 300.
        if (width > height && width > COMPRESS_ALL_IMAGE_HEIGHT_WIDTH) {
            ratio = (int) (width / COMPRESS_ALL_IMAGE_HEIGHT_WIDTH);
        } else if (width < height && height > COMPRESS_ALL_IMAGE_HEIGHT_WIDTH) {
            ratio = (int) (height / COMPRESS_ALL_IMAGE_HEIGHT_WIDTH);
        } else {
            Logger.debug(TAG, "radio is 1.");
        }
        if (ratio <= 0) {
            ratio = 1;
        }
        newOpts.inSampleSize = ratio;
        Logger.debug(TAG, "resize radio: " + ratio);
        // 重新读入图片，注意这次要把options.inJustDecodeBounds 设为false哦
        newOpts.inJustDecodeBounds = false;
        Bitmap sourceBitmap;
        if (filePath.startsWith("http")) {
            sourceBitmap = getBitmapFromUrl(filePath, newOpts).orElse(null);
        } else {
            sourceBitmap = BitmapFactory.decodeFile(filePath, newOpts);
        }
        // A failed second decode, including a failed download, ends here with empty.
        if (sourceBitmap == null) {
            Logger.debug(TAG, "sourceBitmap is null");
            return Optional.empty();
        }
        String compressImage = compressImage(sourceBitmap);
        long endTime = System.currentTimeMillis();

        Logger.debug(TAG, "end CompressedImageBase64 in " + (endTime - startTime) + " ms");
        return Optional.ofNullable(compressImage);
    }

    /**
     * 根据图片大小压缩图片（将图片长宽压缩到100左右）
     *
     * @param filePath 源图片的路径
     * @return 返回压缩后的base64字符串
     */
    public static String getCompressedImageBase64(String filePath) {
        // 数据压缩处理
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // The bounds pass fills outWidth and outHeight; the sampling rules match
        // getCompressedAllImageBase64 but aim for a long side near 100 and read only local paths.
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, newOpts);
        newOpts.inJustDecodeBounds = false;
        // 将图片的长宽进行压缩
        int width = newOpts.outWidth;
        int height = newOpts.outHeight;
        // 缩放比,用高或者宽其中较大的一个数据进行计算
        int ratio = 1;
        // Example: 4000 x 3000 gives ratio 40; the decoder rounds it down to 32, so the decoded
        // image is 125 pixels wide.
        if (width > height && width > COMPRESS_IMAGE_HEIGHT_WIDTH) {
            ratio = (int) (width / COMPRESS_IMAGE_HEIGHT_WIDTH);
        } else if (width < height && height > COMPRESS_IMAGE_HEIGHT_WIDTH) {
            ratio = (int) (height / COMPRESS_IMAGE_HEIGHT_WIDTH);
        } else {
            Logger.debug(TAG, "radio is 1.");
        }
        if (ratio <= 0) {
            ratio = 1;
        }
        newOpts.inSampleSize = ratio;
        // 重新读入图片，注意这次要把options.inJustDecodeBounds 设为false哦
        Bitmap sourceBitmap = BitmapFactory.decodeFile(filePath, newOpts);
        // A failed decode passes null here, and compressImage returns null for it.
        return compressImage(sourceBitmap);
    }

    /**
     * Bitmap.getConfig can report null for some formats; ARGB_8888 replaces it so that
     * createBitmap always receives a config.
     */
    private static Bitmap.Config getConfig(Bitmap sourceBitmap) {
        Bitmap.Config config = sourceBitmap.getConfig();
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }
        return config;
    }

    /**
     * bitmap不可修改  复制为可修改的
     *
     * @param bitmap bitmap
     * @return bitmap
     */
    public static Bitmap getCopyBitmap(Bitmap bitmap) {
        // Returns a new mutable ARGB_8888 copy, converting other configs. A null or recycled input
        // is logged and returned as is, so the result is not always a copy.
        Bitmap mutableBitmap;
        if (!isEmptyBitmap(bitmap)) {
            // 复制一个可修改的bitmap
            mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        } else {
            Logger.warn(TAG, "getCopyBitmap failed");
            mutableBitmap = bitmap;
        }
        return mutableBitmap;
    }

    /**
     * Vertical offset in screen pixels: screenHeight * (previewRatio / screenRatio - 1) / 2. It is
     * 0 when the screen shares the 16:9 preview ratio, positive on relatively shorter screens and
     * negative on taller ones. Example: 1080 x 2340 gives 2340 * (1.7778 / 2.1667 - 1) / 2, about
     * -210.
     */
    public static float getHeightOffsetInDxd() {
        // 预览尺寸
        int previewWidth = PREVIEW_SIZE.getWidth();
        int previewHeight = PREVIEW_SIZE.getHeight();
        int realScreenWidth = BaseAppUtil.getRealScreenWidth();
        int realScreenHeight = BaseAppUtil.getRealScreenHeight();
        float preRatio = (float) previewHeight / previewWidth;
        float screenRatio = (float) realScreenHeight / realScreenWidth;
        return realScreenHeight * (preRatio / screenRatio - 1) / 2;
    }

    /**
     * 在uri中获得图片的绝对路径
     *
     * @param uri uri
     * @return Bitmap的地址
     */
    public static String getPathBitmapFromUri(Uri uri) {
        // Tries two lookups. A URI whose lowercased text ends in /storage/, .jpg, .png or .jpeg is
        // returned directly as that lowercased text. Otherwise, if isSafeUri passes, the media
        // provider's DATA column is queried. Null when neither lookup yields a path.
        String path = null;
        // Recorded before any check, so a null or rejected URI is stored as well.
        sImageUri = uri;
        Optional<String> pathFromUri = getUriAbsolutePath(uri);
        if (pathFromUri.isPresent()) {
            return pathFromUri.get();
        }
        if (!isSafeUri(uri)) {
            // 判断路径是否合法
            return null;
        }
        Optional<String> uriAbsolutePathFromMedia = queryUriAbsolutePathFromMedia(uri);
        if (uriAbsolutePathFromMedia.isPresent()) {
            return uriAbsolutePathFromMedia.get();
        }
        return path;
    }

    /**
     * 获取图像的宽高
     *
     * @param uri uri
     * @return 图像的宽高
     */
    public static BitmapFactory.Options getPictureSize(Uri uri) {
        // Bounds-only decode: the returned options carry outWidth, outHeight and the MIME type,
        // and no pixels are allocated. If opening fails, the options come back unfilled. Null only
        // for a null URI.
        if (uri == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (ParcelFileDescriptor parcelFileDescriptor = BaseAppUtil.getContext().getContentResolver()
                .openFileDescriptor(uri, "r")) {
            if (parcelFileDescriptor == null) {
                return options;
            }
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            // With inJustDecodeBounds the decoder returns null even on success, so the null log
            // below also appears for valid images.
            Bitmap bmp = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
            Logger.logInfo(TAG, "width: " + options.outWidth + " height: " + options.outHeight);
            if (bmp == null) {
                Logger.logInfo(TAG, "bitmap == null");
            }
        } catch (FileNotFoundException | SecurityException | IllegalStateException exception) {
            Logger.error(TAG, "FileNotFoundException | SecurityException | IllegalStateException");
        } catch (IOException ex) {
            Logger.error(TAG, "IOException");
        }
        return options;
    }

    /**
     * Maps the EXIF orientation, read through a read-only descriptor, to 0, 90, 180 or 270.
     * Mirrored or transposed orientations, a missing tag, and open or parse failures all give 0.
     */
    public static int getRotateDegree(Uri uri) {
        int rotationDegree = 0;
        ExifInterface exifInterface = null;
        try (ParcelFileDescriptor pfd = BaseAppUtil.getContext().getContentResolver().openFileDescriptor(uri, "r")) {
            if (pfd == null) {
                return rotationDegree;
            }
            FileDescriptor fd = pfd.getFileDescriptor();
            exifInterface = new ExifInterface(fd);
        } catch (SecurityException exception) {
            Logger.logInfo(TAG, "getRotateDegree SecurityException");
        } catch (IOException ex) {
            Logger.logInfo(TAG, "getRotateDegree io exception");
        }
        // ExifInterface parses the attributes in its constructor, so reading them after the
        // descriptor was closed at the end of the try block still works.
        if (exifInterface != null) {
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, DEFAULT_ORIENTATION);
            if (orientation != DEFAULT_ORIENTATION) {
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotationDegree = ROTATE_DEGREE_90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotationDegree = ROTATE_DEGREE_180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotationDegree = ROTATE_DEGREE_270;
                        break;
                    default:
                        // 此处为正常或者反转，都不需要修改
                        break;
                }
            }
        }
        return rotationDegree;
    }

    /**
     * 获取旋转之后的bitmap
     *
     * @param uri uri
     * @param cropped cropped
     * @return bitmap
     */
    public static Bitmap getRotatedBitmap(Uri uri, Bitmap cropped) {
        // Rotates by the media provider's ORIENTATION value. An angle of 0, including a failed
        // lookup, returns the same object, and a rotated result leaves the input unrecycled.
        Logger.logInfo(TAG, "getRotatedBitmap");
        int angelFromUri = getBitmapAngleFromUri(uri);
        if (angelFromUri != 0) {
            cropped = rotateBitmap(cropped, angelFromUri);
        }
        return cropped;
    }

    /**
     * 将bitmap 角变圆
     *
     * @param bitmap       图像
     * @param topLeftRadius 圆角半径
     * @return 添加圆角后的bitmap
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int topLeftRadius) {
        // Draws an antialiased rounded rect with the same radius on all four corners into a
        // transparent ARGB_8888 bitmap. The source is then drawn with SRC_IN, so it keeps its
        // pixels only inside that shape and the corners stay transparent.
        if (isEmptyBitmap(bitmap)) {
            return bitmap;
        }
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        // 创建输出bitmap
        Bitmap output = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        // 创建canvas
        Canvas canvas = new Canvas(output);

        // 创建Rect和RectF对象,rectF用来绘制的区域,rect用来指定图片要显示的区域
        final Rect rect = new Rect(0, 0, bitmapWidth, bitmapHeight);
        final RectF rectF = new RectF(rect);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // 画出一个圆角矩形区域
        canvas.drawRoundRect(rectF, topLeftRadius, topLeftRadius, paint);
        // 画图片,转换成功,两种模式的交集部分显示源图

        // new PorterDuffXfermode(PorterDuff.Mode.SRC_IN))判断，在两个图形重合部分，只显示Src，
        // 而且这些显示的效果都和底部的DST图保持一样
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * 将bitmap上方的两个角变圆
     *
     * @param bitmap bitmap
     * @param dimenPixels 圆形半径
     * @return 添加圆角后的bitmap
     */
    public static Bitmap getTopRoundedCornerBitmap(Bitmap bitmap, int dimenPixels) {
        // Builds a mask from a rounded rect plus a plain rect over the bottom dimenPixels rows,
        // which squares off the two lower corners, then draws the source through it with SRC_IN.
        // Example: 300 x 200 with radius 16 fills rows 184 to 200 fully, so only the top corners
        // stay rounded.
        if (isEmptyBitmap(bitmap)) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // 生成一张相同高宽的bitmap
        Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(resultBitmap);
        // 设置画布的颜色信息
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);

        RectF rectF = new RectF(new Rect(0, 0, width, height));
        // 底部矩形区域，用于去掉下方的圆角
        Rect rect = new Rect(0, height - dimenPixels, width, height);

        // 背景
        canvas.drawARGB(0, 0, 0, 0);
        // 绘制圆角矩形
        canvas.drawRoundRect(rectF, dimenPixels, dimenPixels, paint);
        // 绘制矩阵
        canvas.drawRect(rect, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // 绘制原图
        canvas.drawBitmap(bitmap, new Rect(0, 0, width, height), new Rect(0, 0, width, height), paint);
        return resultBitmap;
    }

    /**
     * 此方法用于需要把bitmap变得部分透明
     *
     * @param sourceBitmap     需要处理的原始图片
     * @param transparentRation 需要变得透明的百分比[0-100]
     * @return 变得部分透明后的图片
     */
    public static Bitmap getTransparentBitmap(Bitmap sourceBitmap, int transparentRation) {
        // Gives every pixel the same alpha derived from the percentage and keeps its RGB, so
        // existing transparency is replaced rather than scaled. Example: 50 gives 50 * 255 / 100 =
        // 127 in each pixel's top byte.
        if (isEmptyBitmap(sourceBitmap)) {
            return sourceBitmap;
        }
        Bitmap bitmap;
        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();
        if (width != 0 && height != 0) {
            int newBitmapSize = width * height;
            // bitmap  原始图片bitmap处理过的像素
            int[] originBitmapValue = new int[newBitmapSize];
            // 获取原始图像像素信息
            sourceBitmap.getPixels(originBitmapValue, 0, width, 0, 0, width, height);
            int transparent = transparentRation * ALPHA_MAX / ALPHA_TOTAL_PERCENT;
            for (int i = 0; i < newBitmapSize; i++) {
                // Shift binds tighter than &, and & tighter than |, so this computes (alpha << 24)
                // | (pixel & 0xFFFFFF).
                originBitmapValue[i] = transparent << ALPHA_BITMAP_BIT
                        | originBitmapValue[i] & ALPHA_BITMAP_BIT_MASK;
            }

            // A bitmap built from an int array is immutable, so a mutable ARGB_8888 copy is
            // returned instead.
            bitmap = Bitmap.createBitmap(originBitmapValue, width, height, Bitmap.Config.ARGB_8888)
                    .copy(Bitmap.Config.ARGB_8888, true);
        } else {
            bitmap = sourceBitmap;
        }
        return bitmap;
    }

    /**
     * 从Uri中获取图片绝对路径
     *
     * @param uri uri
     * @return 绝对路径
     */
    private static Optional<String> getUriAbsolutePath(Uri uri) {
        // A purely textual check on the lowercased URI; no provider is queried and the file is not
        // opened.
        if (uri == null) {
            return Optional.empty();
        }
        String uriString = uri.toString();
        uriString = uriString.toLowerCase(Locale.ENGLISH);

        // 该过程表明不需要从media库中获取，直接返回
        if (uriString.endsWith(URI_HAS_STORAGE) || uriString.endsWith(URI_HAS_JPG)
                || uriString.endsWith(URI_HAS_PNG) || uriString.endsWith(URI_HAS_JPEG)) {
            return Optional.of(uriString);
        }
        return Optional.empty();
    }

    /**
     * 从传入的图片中 裁剪相应的区域
     *
     * @param contentBitmap contentBitmap
     * @return Bitmap
     */
    public static Bitmap imageCrop(Bitmap contentBitmap) {
        // Returns the left half at full height. Halving floors, so a 1081-wide image gives 540
        // columns. Null for an empty bitmap, a width of 1, or a height of 0.
        if (isEmptyBitmap(contentBitmap)) {
            return null;
        }
        int contentBitmapWidth = contentBitmap.getWidth();
        int contentBitmapHeight = contentBitmap.getHeight();
        if (contentBitmapWidth / BITMAP_HALF_WIDTH_HEIGHT > 0 && contentBitmapHeight > 0) {
            return Bitmap.createBitmap(contentBitmap, 0, 0, contentBitmapWidth / BITMAP_HALF_WIDTH_HEIGHT,
                    contentBitmapHeight, null, false);
        }
        return null;
    }

    /**
     * 判断Uri对应的文件是否为有效图片
     *
     * @param uri uri
     * @return 是否有效
     */
    public static boolean isBitmapValid(Uri uri) {
        // Decodes only the bounds. Any status except too big counts as valid, so type-error and
        // too-small sizes still return true. Open failures return false.
        if (uri == null) {
            return false;
        }
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            parcelFileDescriptor = BaseAppUtil.getContext().getContentResolver()
                    .openFileDescriptor(uri, "r");
            if (parcelFileDescriptor == null) {
                return false;
            }
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // 设置为true，不获取图片
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
            // 尺寸状态不为过大(1)时视为有效
            return getBitmapSizeStatus(options.outWidth, options.outHeight) != ConstantValue.BITMAP_TOOBIG;
        } catch (FileNotFoundException | SecurityException exception) {
            Logger.error(TAG, "FileNotFoundException");
        } finally {
            if (parcelFileDescriptor != null) {
                try {
                    parcelFileDescriptor.close();
                } catch (IOException ex) {
                    Logger.error(TAG, "IOException");
                }
            }
        }
        return false;
    }

    /**
     * Stricter than the Uri variant: only the normal status counts as valid. The argument must be
     * non-null.
     */
    public static Boolean isBitmapValid(Bitmap bitmap) {
        // 尺寸状态为正常(0)时视为有效
        return getBitmapSizeStatus(bitmap.getWidth(), bitmap.getHeight()) == ConstantValue.BITMAP_NORMAL;
    }

    /**
     * 判断bitmap是否为空或已被回收
     *
     * @param sourceBitmap bitmap
     * @return 为null或已回收时返回true
     */
    public static boolean isEmptyBitmap(Bitmap sourceBitmap) {
        // Short-circuiting keeps isRecycled from being called on null.
        return sourceBitmap == null || sourceBitmap.isRecycled();
    }

    /**
     * Reads the current resource configuration of the app context; false when that context is
     * null.
     */
    private static boolean isLand() {
        Context context = BaseAppUtil.getContext();
        boolean isLand = context != null
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        Logger.logInfo(TAG, "isLand:" + isLand);
        return isLand;
    }

    /**
     * 判断区域是否过长
     *
     * @param bmpWidth bmpWidth
     * @param bmpHeight bmpHeight
     * @return 是否过长
     */
    public static boolean isLongBitmap(int bmpWidth, int bmpHeight) {
        // Long means the long side exceeds the screen's long side and the integer long-to-short
        // ratio exceeds the screen's. Example: 1000 x 4000 on 1080 x 2340 gives 4000 > 2340 and 4
        // > 2, so true; 1000 x 2500 gives 2 > 2, false. Neither side may be 0.
        int screenHeight = ScreenUtil.getRealScreenHeightPixels(BaseAppUtil.getContext());
        int screenWidth = ScreenUtil.getRealScreenWidthPixels(BaseAppUtil.getContext());
        Logger.logInfo(TAG, "screenHeight:" + screenHeight
                + ",screenWidth:" + screenWidth
                + ",bitmapHeight:" + bmpHeight
                + ",bimapWith:" + bmpWidth);
        int bitmapLong = max(bmpHeight, bmpWidth);
        int bitmapShort = min(bmpHeight, bmpWidth);
        int screenLong = max(screenHeight, screenWidth);
        int screenShort = min(screenHeight, screenWidth);

        // 判断是否过长
        return bitmapLong > screenLong && bitmapLong / bitmapShort > screenLong / screenShort;
    }

    /**
     * 是否需要基于黑边的范围进行再扩大处理
     *
     * @param bitmap bitmap
     * @return 当boolean 为true，表示需要基于黑边的范围进行再扩大处理
     */
    public static Boolean isNeedCropMoreBasedOnBlackArea(Bitmap bitmap) {
        int capBitmapLength = 60;
        // Works on a copy fitted inside 60 x 60 so the row scans stay small; isRelease false keeps
        // the caller's bitmap alive.
        Bitmap capBitmap = BitmapUtil.resizeDownBySideLength(bitmap, capBitmapLength, capBitmapLength, false);

        final double exampleScenesBlackThreshold = 0.6;
        // topBlackHeight counts mostly-black rows from the top. bottomBlackHeight starts at the
        // height and drops by one per mostly-black row from the bottom, so it ends one past the
        // last non-black row.
        int topBlackHeight = 0;
        int bottomBlackHeight = capBitmap.getHeight();

        // 统计顶部连续的黑色行数
        for (int i = 0; i < capBitmap.getHeight(); i++) {
            if (!BitmapUtil.isWholeLineBlack(capBitmap, i)) {
                break;
            }
            topBlackHeight++;
        }

        // 统计底部连续的黑色行数
        for (int i = capBitmap.getHeight() - 1; i >= 0; i--) {
            if (!BitmapUtil.isWholeLineBlack(capBitmap, i)) {
                break;
            }
            bottomBlackHeight--;
        }

        // Height of the band between the black borders, at least 1. Example: 60 rows with 10 black
        // at each end give 50 - 10 = 40 > 36, true; 15 at each end give 30, false. An all-black
        // image gives 0 - 60, raised to 1, false.
        int blackMaxHeight = Math.max(1, bottomBlackHeight - topBlackHeight);
        // 非黑边区域的高度占比超过阈值时返回true
        if (blackMaxHeight > capBitmap.getHeight() * exampleScenesBlackThreshold) {
            return true;
        }
        return false;
    }

    /**
     * 判断outerRect 是否完全覆盖innerRect
     *
     * @param innerRect 矩形1
     * @param outerRect 矩形2
     * @return 是否覆盖
     */
    public static boolean isRectFullyCovered(Rect innerRect, Rect outerRect) {
        if (innerRect == null || outerRect == null) {
            return false;
        }
        // True when outerRect contains innerRect with shared edges allowed. An identical rectangle counts
        // as covered.
        return Math.min(innerRect.left, outerRect.left) == outerRect.left && Math.max(innerRect.right, outerRect.right) == outerRect.right
                && Math.min(innerRect.top, outerRect.top) == outerRect.top && Math.max(innerRect.bottom, outerRect.bottom)
                == outerRect.bottom;
    }

    /**
     * check uri
     *
     * @param uristring uristring
     * @return boolean
     */
    public static boolean isResourceValid(Uri uristring) {
        // Gives the same answer as isBitmapValid(Uri); a null URI is just logged here before that
        // call.
        if (uristring == null) {
            Logger.warn(TAG, "uristring is empty");
            return false;
        }
        if (isBitmapValid(uristring)) {
            return true;
        } else {
            Logger.warn(TAG, "uristring is empty");
            return false;
        }
    }

    /**
     * 安全性检测，只允许uri 路径符合：media、storage、document中的一个
     *
     * @param uri uri
     * @return 是否安全
     */
    private static boolean isSafeUri(Uri uri) {
        // A substring test on the lowercased URI text: media, storage or document appearing
        // anywhere, including in the authority or a file name, is enough to pass.
        if (uri == null) {
            return false;
        }
        String uriString = uri.toString();
        uriString = uriString.toLowerCase(Locale.ENGLISH);
        if (uriString.contains(URI_RETURN_CONTENT_PATH) || uriString.contains(URI_RETURN_FILE_PATH)
                || uriString.contains(URI_RETURN_DOCUMENT_PATH)) {
            return true;
        }
        return false;
    }

    /**
     * Counts pixels exactly equal to opaque Color.BLACK; the row counts as black when strictly
     * more than half of them match. Example: width 60 needs 31 black pixels. Near-black values do
     * not count.
     */
    private static Boolean isWholeLineBlack(Bitmap bitmap, int y) {
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            if (bitmap.getPixel(x, y) == Color.BLACK) {
                count++;
            }
        }
        if (count > (int) (bitmap.getWidth() * 0.5)) {
            return true;
        }
        return false;
    }

    /**
     * 判断sourceRect的中心坐标是否在targetRect中
     *
     * @param sourceRect 原始矩形
     * @param targetRect 要判断中心点是否在里面的矩形
     * @return 符合条件为true
     */
    public static boolean judgeWhetherCenterPointOfSourceRectInTargetRect(Rect sourceRect,
                                                                          Rect targetRect) {
        // Rect.centerX and centerY are integer midpoints, (left + right) >> 1, rounded down. A
        // center lying on an edge of the target counts as inside.
        if (sourceRect == null || targetRect == null) {
            return false;
        }
        final int centerOfSourceRect = sourceRect.centerX();
        final int middleOfSourceRect = sourceRect.centerY();

        // 判断坐标在目标矩形内部，有可能会遇到在边界位置的情况，需要算上边界
        return centerOfSourceRect >= targetRect.left && centerOfSourceRect <= targetRect.right
                && middleOfSourceRect >= targetRect.top && middleOfSourceRect <= targetRect.bottom;
    }

    /**
     * 从指定路径获取图片
     *
     * @param context  上下文环境
     * @param filePath ASSETS下文件夹名字加文件名
     * @return 图片
     */
    @Nullable
    public static Bitmap loadFileToBitmap(@Nullable Context context, @NonNull String filePath) {
        // Decodes from the app's assets, so filePath is relative to the assets root. Null for a
        // null context, a missing asset or undecodable data.
        if (context == null) {
            return null;
        }
        AssetManager assetManager = context.getResources().getAssets();
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            is = assetManager.open(filePath);
            bitmap = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            Logger.error(TAG, e.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Logger.error(TAG,
                            "loadFileToBitmap finally close IOException." + e.getMessage());
                }
            }
        }
        return bitmap;
    }

    /**
     * 合并Bitmap取两个图片高度中较大的一个
     *
     * @param bitmap            左边图片
     * @param mirrorImageBitmap 右边图片
     * @return 合并后的图片
     */
    public static Optional<Bitmap> mergeBitmaps(Bitmap bitmap,
                                                Bitmap mirrorImageBitmap) {
        // Side by side: the width is the sum and the height the larger height, using the first
        // bitmap's config. The area below the shorter image keeps the new bitmap's zeroed pixels,
        // which are transparent when the config has alpha.
        if (bitmap == null || mirrorImageBitmap == null) {
            return Optional.empty();
        }
        // 获取左右图片的 宽和高
        int width = bitmap.getWidth() + mirrorImageBitmap.getWidth();
        int height = Math.max(bitmap.getHeight(), mirrorImageBitmap.getHeight());

        Bitmap mergedBitmap = Bitmap.createBitmap(width, height, bitmap.getConfig());
        Canvas canvas = new Canvas(mergedBitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
        // 左图和右图之间没有相隔空间
        canvas.drawBitmap(mirrorImageBitmap, bitmap.getWidth(), 0, null);
        return Optional.of(mergedBitmap);
    }

    public static Optional<Bitmap> mergeBitmapsWithDivider(Bitmap bitmap,
            Bitmap mirrorBitmap) {
        // Same layout as mergeBitmaps plus a 2-pixel black vertical line centered on the seam at x
        // = first width, so it covers one column of each image.
        if (bitmap == null || mirrorBitmap == null) {
            return Optional.empty();
        }

        int width = bitmap.getWidth() + mirrorBitmap.getWidth();
        int height = Math.max(bitmap.getHeight(), mirrorBitmap.getHeight());
        Bitmap mergedBitmap = Bitmap.createBitmap(width, height, bitmap.getConfig());

        Paint linePaint = new Paint();
        linePaint.setColor(Color.BLACK);
        linePaint.setStrokeWidth(2);

        Canvas canvas = new Canvas(mergedBitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawBitmap(mirrorBitmap, bitmap.getWidth(), 0, null);
        canvas.drawLine(bitmap.getWidth(), 0, bitmap.getWidth(), mergedBitmap.getHeight(), linePaint);
        return Optional.of(mergedBitmap);
    }

    /**
     * 填充背景
     *
     * @param s     要绘制的图片
     * @param mask  平铺填充的纹理图片
     * @param lines 每项为四边形四个顶点的坐标
     * @param alpha 透明度
     * @return 绘制后的图片
     */
    public static Bitmap paintPatternBackgroundForBitmap(Bitmap s, Bitmap mask,
                                                         List<int[]> lines, int alpha) {
        // Fills quadrilaterals on s in place with mask tiled by a repeating shader at the given
        // alpha (0 to 255). s must be mutable and is returned. Each int[] needs at least eight
        // values: four x,y vertex pairs, with the last line returning to the first vertex.
        if (isEmptyBitmap(mask)) {
            return s;
        }
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        paint.setShader(new BitmapShader(mask, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));

        paint.setAlpha(alpha);
        paint.setAntiAlias(true);

        Canvas canvas = new Canvas(s);
        // All quads are added to one Path and drawn with a single call.
        Path path = new Path();
        for (int[] lineCoords : lines) {
            path.moveTo(lineCoords[0], lineCoords[1]);
            path.lineTo(lineCoords[2], lineCoords[3]);
            path.lineTo(lineCoords[4], lineCoords[5]);
            path.lineTo(lineCoords[6], lineCoords[7]);
            path.lineTo(lineCoords[0], lineCoords[1]);
        }
        canvas.drawPath(path, paint);
        return s;
    }

    /**
     * 绘制背景
     *
     * @param source  平铺填充的纹理图片
     * @param dstRect 目标图片大小
     * @return 绘制后的图片
     */
    public static Bitmap patternBackgroundForBitmap(Bitmap source, Rect dstRect) {
        // Tiles source from the origin across a new ARGB_8888 bitmap the size of dstRect. Only
        // dstRect's width and height are used, not its position.
        if (isEmptyBitmap(source)) {
            return null;
        }
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        // 创建和dstRect相同大小的图片
        Bitmap finalResult = Bitmap.createBitmap(dstRect.width(), dstRect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(finalResult);
        canvas.drawRect(0, 0, finalResult.getWidth(), finalResult.getHeight(), paint);
        canvas.drawBitmap(finalResult, 0, 0, paint);
        return finalResult;
    }

    /**
     * Returns the DATA column of the first matching row; empty when nothing matches, the column is
     * absent, or access is denied.
     */
    private static Optional<String> queryUriAbsolutePathFromMedia(Uri uri) {
        if (uri == null) {
            return Optional.empty();
        }

        Cursor cursor = null;
        /*
         * 从media库中查询path
         * 1. 查询列
         * 2. 排序依据为修改时间
         * 3. 查询条件，这里只查询这几种格式
         * 4. 查询结果非空并且非0
         * 5. 在cursor中获取数值
         */
        try {
            String[] columns = new String[]{MediaStore.Images.Media.DATA,
                    MediaStore.Images.ImageColumns.ORIENTATION};
            String orderBy = MediaStore.Images.Media.DATE_MODIFIED;
            String selection = MediaStore.Files.FileColumns.MIME_TYPE + "=?" + " or "
                    + MediaStore.Files.FileColumns.MIME_TYPE + "=?" + " or "
                    + MediaStore.Files.FileColumns.MIME_TYPE + "=?" + " or "
                    + MediaStore.Files.FileColumns.MIME_TYPE + "=?";
            // These four values bind the four ? placeholders in the selection in order.
            String[] selectionArgs = new String[]{
                    "image/jpeg", "image/png", "image/x-ms-bmp", "image/bmp"};
            cursor = BaseAppUtil.getContext().getContentResolver().
                    query(uri, columns, selection, selectionArgs, orderBy);
            // The sort string has no direction, which SQL treats as ascending by modification
            // date, and only the first row is read.
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                int columnIndex = cursor.getColumnIndex(columns[0]);
                if (columnIndex >= 0) {
                    String path = cursor.getString(columnIndex);
                    return Optional.ofNullable(path);
                } else {
                    Logger.error(TAG,
                            "getPathBitmapFromUri error: columnIndex is " + columnIndex);
                }
            }
        } catch (SecurityException securityException) {
            Logger.error(TAG, "getPathBitmapFromUri SecurityException");
        } finally {
            FileUtil.closeSilently(cursor);
        }
        return Optional.empty();
    }

    /**
     * 回收bitmap
     * 当bitmap不等于sBitmap时会对该bitmat进行回收
     *
     * @param bitmap 需要回收的bitmap
     */
    public static void recycle(@NonNull Bitmap bitmap) {
        // An identity check protects the shared slot: the bitmap held in sBitmap is never recycled
        // here, and any other bitmap is recycled at once.
        if (bitmap == sBitmap) {
            return;
        }
        bitmap.recycle();
    }

    /**
     * Only drops the shared reference; the bitmap is not recycled and stays usable by anyone still
     * holding it. The method is synchronized on the class, and setBitmap is not.
     */
    public static synchronized void recycleBitmap() {
        if (sBitmap == null) {
            return;
        }
        Logger.logInfo(TAG, "bitmap is recycled");
        sBitmap = null;
    }

    /**
     * Drops the security slot's reference without recycling the bitmap, the same as recycleBitmap
     * does for sBitmap.
     */
    public static synchronized void recycleBitmapSecurity() {
        if (sBitmapSecurity == null) {
            return;
        }
        sBitmapSecurity = null;
    }

    /**
     * 重新编码一下bitmap的编码格式，非ARGB_8888时复制为ARGB_8888
     *
     * @param bitmap bitmap
     * @return bitmap
     */
    @NonNull
    public static Bitmap reformat(@NonNull Bitmap bitmap) {
        // A non-ARGB_8888 config gets a mutable ARGB_8888 copy. An ARGB_8888 input is returned as
        // is, whether it is mutable or not.
        if (!bitmap.getConfig().equals(Bitmap.Config.ARGB_8888)) {
            return bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        return bitmap;
    }

    /**
     * resize the bitmap to the specified scale
     *
     * @param sourceBitmap original bitmap
     * @param scale the specified scale
     * @param isRelease whether to recycle the source bitmap after drawing
     * @return the destination bitmap
     */
    public static Bitmap resizeBitmapByScale(Bitmap sourceBitmap, float scale, boolean isRelease) {
        // Scales through a scaled Canvas, with sizes rounded; e.g. 1001 x 750 at 0.5 gives 501 x
        // 375. When rounding keeps the size or gives a non-positive side, the source itself is
        // returned and is not recycled even if isRelease is true.
        if (isEmptyBitmap(sourceBitmap)) {
            Logger.error(TAG, "resizeBitmapByScale: bitmap null");
            return null;
        }

        int scaledWidth = Math.round(sourceBitmap.getWidth() * scale);
        int scaledHeight = Math.round(sourceBitmap.getHeight() * scale);

        // if scaled size equals to source size, return directly
        if (scaledWidth == sourceBitmap.getWidth() && scaledHeight == sourceBitmap.getHeight()) {
            return sourceBitmap;
        }

        // if scaled size error, return source bitmap directly
        if (scaledWidth <= 0 || scaledHeight <= 0) {
            Logger.error(TAG, "invalid width or height after scale");
            return sourceBitmap;
        }

        // create new bitmap, draw it with scale
        Bitmap resizedBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, getConfig(sourceBitmap));
        Canvas drawer = new Canvas(resizedBitmap);
        drawer.scale(scale, scale);
        Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        drawer.drawBitmap(sourceBitmap, 0, 0, mPaint);

        // release the resource
        if (isRelease) {
            sourceBitmap.recycle();
        }
        return resizedBitmap;
    }

    /**
     * resize to dstBitmap if source bitmap is larger
     *
     * @param sourceBitmap source bitmap
     * @param dstWidth     target width
     * @param dstHeight    target higth
     * @param isRelease    whether to recycle the source bitmap after resizing
     * @return result bitmap
     */
    @Nullable
    public static Bitmap resizeDownBySideLength(@NonNull Bitmap sourceBitmap, int dstWidth, int dstHeight,
                                                boolean isRelease) {
        // Fits the source inside dstWidth x dstHeight, keeping its aspect ratio, by taking the
        // smaller ratio; a smaller source is scaled up too. Example: 4000 x 3000 into 60 x 60
        // gives scale 0.015 and 60 x 45.
        int srcWidth = sourceBitmap.getWidth();
        int srcHeight = sourceBitmap.getHeight();
        Logger.debug(TAG, "srcWidth:" + srcWidth
                + " srcHeight:" + srcHeight
                + " width:" + dstWidth
                + " height:" + dstHeight);
        final float scaleWidth = (float) dstWidth / srcWidth;
        final float scaleHeight = (float) dstHeight / srcHeight;
        final float scale = MathUtil.min(scaleWidth, scaleHeight);
        // if the scale is 1, it indicates that it is no need to change and return sourceBitmap
        if (Math.abs(scale - 1.0f) < EPSILON) {
            return sourceBitmap;
        }
        // scale down to certain size by the scale
        return resizeBitmapByScale(sourceBitmap, scale, isRelease);
    }

    /**
     * 图像按照屏幕大小缩放，并去掉状态栏区域
     *
     * @param sourceBitmap 源图像
     * @return 新图像
     */
    public static Bitmap resizeToScreenSizeWithoutStatusBar(Bitmap sourceBitmap) {
        // In portrait, maps the source rows from statusBarHeight to the bottom onto a new bitmap
        // of screen width by screen height minus the status bar, scaling if the sizes differ.
        // Example: screen 1080 x 2340 with an 80-pixel bar gives 1080 x 2260. In landscape the
        // source is returned unchanged.
        if (isEmptyBitmap(sourceBitmap)) {
            return null;
        }
        if (isLand()) {
            return sourceBitmap;
        }
        int statusBarHeight = ScreenUtil.getStatusBarHeight(BaseAppUtil.getContext());
        int width = ScreenUtil.getScreenWidth(BaseAppUtil.getContext());
        int height = ScreenUtil.getScreenHeight(BaseAppUtil.getContext()) - statusBarHeight;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int widthSource = sourceBitmap.getWidth();
        int heightSource = sourceBitmap.getHeight();
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        // 此rect是用来确定拷贝的image的位置
        Rect rectSource = new Rect(0, statusBarHeight, widthSource, heightSource);
        // 目标
        Rect rect = new Rect(0, 0, width, height);
        // 开始绘制
        canvas.drawBitmap(sourceBitmap, rectSource, rect, paint);
        return bitmap;
    }

    /**
     * 旋转bitmap
     *
     * @param bitmap 图片
     * @param rotateDegree 角度
     * @return bitmap
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int rotateDegree) {
        // Rotates about the origin; createBitmap then shifts the result into its new bounds, so 90
        // or 270 degrees swap width and height. Angle 0 or null returns the input.
        if (rotateDegree != 0 && bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postRotate(rotateDegree);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        }
        return bitmap;
    }

    /**
     * 以指定的中心点旋转bitmap
     *
     * @param bitmap 图片
     * @param rotateDegree 角度
     * @param pivotX 旋转中心x坐标
     * @param pivotY 旋转中心y坐标
     * @return bitmap
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int rotateDegree, float pivotX, float pivotY) {
        // createBitmap moves the result into its transformed bounds, so for a pure rotation the
        // pivot changes only a translation that is removed, and the output matches the
        // single-argument rotateBitmap.
        if (rotateDegree != 0 && bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postRotate(rotateDegree, pivotX, pivotY);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        }
        return bitmap;
    }

    /**
     * 解码图像
     *
     * @param uri uri
     * @return Bitmap
     */
    public static Bitmap decodeFile(Uri uri) {
        // Fresh default options mean a full-size decode with no color-space preference.
        return decodeFile(uri, new BitmapFactory.Options());
    }

    /**
     * Bitmap to Base64
     *
     * @param bitmap bitmap
     * @return null or string
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        // Flag 0 is Base64.DEFAULT, which wraps output lines at 76 characters.
        return bitmapToBase64(bitmap, 0);
    }

    /**
     * 将bitmap存到指定路径
     *
     * @param context 上下文
     * @param eachScreen 当前画面
     * @return 指定路径
     */
    public static Optional<String> saveBitmap(Context context, Bitmap eachScreen) {
        // Uses the tmpScreenshotImage/ folder; every save clears that folder first, so only the
        // latest image remains there.
        String supplierFileFolder = "tmpScreenshotImage/";
        return saveBitmap(context, eachScreen, supplierFileFolder);
    }

    /**
     * scale bitmap with the sizeRatio
     *
     * @param sourceBitmap original bitmap
     * @param sizeRatio the specified scale
     * @return the destination bitmap
     */
    public static Bitmap scaleBitmap(Bitmap sourceBitmap, float sizeRatio) {
        // Same size rules as resizeBitmapByScale, but the source rect is drawn into the rounded
        // destination rect, so the whole source fills the output exactly. The source is never
        // recycled.
        if (isEmptyBitmap(sourceBitmap)) {
            Logger.error(TAG, "scaleBitmap: bitmap null");
            return null;
        }

        int scaledWidth = Math.round(sourceBitmap.getWidth() * sizeRatio);
        int scaledHeight = Math.round(sourceBitmap.getHeight() * sizeRatio);

        // if scaled size equals to source size, return directly
        if (scaledWidth == sourceBitmap.getWidth() && scaledHeight == sourceBitmap.getHeight()) {
            return sourceBitmap;
        }

        // if scaled size error, return source bitmap directly
        if (scaledWidth <= 0 || scaledHeight <= 0) {
            Logger.error(TAG, "invalid width or height after scale");
            return sourceBitmap;
        }

        // create new bitmap, draw it with scale
        Bitmap resizedBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, getConfig(sourceBitmap));
        Canvas drawer = new Canvas(resizedBitmap);
        Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

        Rect srcRect = new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        Rect dstRect = new Rect(0, 0, scaledWidth, scaledHeight);
        drawer.drawBitmap(sourceBitmap, srcRect, dstRect, mPaint);

        return resizedBitmap;
    }

    /**
     * resize to dstBitmap if source bitmap is larger
     *
     * @param sourceBitmap source bitmap
     * @param dstWidth     target width
     * @param dstHeight    target higth
     * @return result bitmap
     */
    @Nullable
    public static Bitmap scaleDownBySideLength(@NonNull Bitmap sourceBitmap, int dstWidth, int dstHeight) {
        // Same fit scale as resizeDownBySideLength, applied through scaleBitmap, so the source is
        // never recycled.
        int srcWidth = sourceBitmap.getWidth();
        int srcHeight = sourceBitmap.getHeight();
        Logger.debug(TAG, "srcWidth:" + srcWidth
                + " srcHeight:" + srcHeight
                + " width:" + dstWidth
                + " height:" + dstHeight);
        final float scaleWidth = (float) dstWidth / srcWidth;
        final float scaleHeight = (float) dstHeight / srcHeight;
        final float scale = MathUtil.min(scaleWidth, scaleHeight);
        // if the scale is 1, it indicates that it is no need to change and return sourceBitmap
        if (Math.abs(scale - 1.0f) < EPSILON) {
            return sourceBitmap;
        }
        // scale down to certain size by the scale
        return scaleBitmap(sourceBitmap, scale);
    }

    /**
     * Replaces the shared slot without recycling the previous bitmap.
     */
    public static void setBitmap(@Nullable Bitmap bitmap) {
        sBitmap = bitmap;
    }

    /**
     * Replaces the security slot without recycling the previous bitmap.
     */
    public static void setBitmapSecurity(Bitmap cropped) {
        sBitmapSecurity = cropped;
    }

    /**
     * 设置裁剪后的bitmap
     *
     *
     * @param cropped 裁剪后的bitmap
     * @param needSaveSecurityBitmap 是否需要保存一份到安全bitmap
     */
    public static void setCroppedBitmap(Bitmap cropped, boolean needSaveSecurityBitmap) {
        // Empty bitmaps are ignored, so neither slot is cleared. Otherwise the same object goes
        // into sBitmap and, when requested, into sBitmapSecurity, so both slots then share one
        // bitmap.
        Logger.logInfo(TAG, "setCroppedBitmap");
        if (BitmapUtil.isEmptyBitmap(cropped)) {
            Logger.logInfo(TAG, "setCroppedBitmap failed: croppedBitmap is empty");
            return;
        }

        if (needSaveSecurityBitmap) {
            // 设置安全bitmap
            BitmapUtil.setBitmapSecurity(cropped);
        }
        // 设置图像
        BitmapUtil.setBitmap(cropped);
    }

    /**
     * Prefers Display P3 when SdkVersionUtil.getFlag() is true and sRGB otherwise; the decoder
     * takes this as a preferred color space for its output.
     */
    private static void setWideGamut(BitmapFactory.Options options) {
        ColorSpace.Named named = SdkVersionUtil.getFlag() ? ColorSpace.Named.DISPLAY_P3 : ColorSpace.Named.SRGB;
        ColorSpace space = ColorSpace.get(named);
        options.inPreferredColorSpace = space;
    }

    /**
     * bitmap转换成bitmapDrawable
     *
     * @param bitmap 原始bitmap
     * @return 转换后的bitmap
     */
    public static BitmapDrawable transformBitmapToBitmapDrawable(Bitmap bitmap) {
        // The constructor without a Resources argument gives the drawable no target density from
        // resources.
        if (isEmptyBitmap(bitmap)) {
            return null;
        }
        return new BitmapDrawable(bitmap);
    }

    /**
     * 纵向合并Bitmap取两个图片高度加和
     *
     * @param bitmap            上边图片
     * @param mirrorImageBitmap 下边图片
     * @return 合并后的图片
     */
    public static Optional<Bitmap> verticalMergeBitmap(Bitmap bitmap,
            Bitmap mirrorImageBitmap) {
        // Stacked top to bottom: the width is the larger width and the height the sum, using the
        // first bitmap's config. Example: 100 x 50 over 80 x 30 gives 100 x 80 with the second
        // image at y = 50.
        if (isEmptyBitmap(bitmap) || isEmptyBitmap(mirrorImageBitmap)) {
            return Optional.empty();
        }

        // 获取上下图片的 宽和高
        int width = Math.max(bitmap.getWidth(), mirrorImageBitmap.getWidth());
        int height = bitmap.getHeight() + mirrorImageBitmap.getHeight();
        Bitmap mergedBitmap = Bitmap.createBitmap(width, height, bitmap.getConfig());
        Canvas canvas = new Canvas(mergedBitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
        // 上图和下图之间没有相隔空间
        canvas.drawBitmap(mirrorImageBitmap, 0, bitmap.getHeight(), null);
        return Optional.of(mergedBitmap);
    }

    /**
     * Cuts rect from bitmap and scales it to newWidth x newHeight through createBitmap's matrix.
     * Example: a 200 x 100 rect to 400 x 400 scales by 2 and 4. A zero-sized axis keeps scale 1
     * instead of an infinite ratio.
     */
    public static Bitmap zoomImageSpecialArea(Bitmap bitmap, Rect rect, int newWidth, int newHeight) {
        int oldWidth = rect.right - rect.left;
        int oldHeight = rect.bottom - rect.top;

        float scaleWidth = (float) newWidth / (float) oldWidth;
        float scaleHeight = (float) newHeight / (float) oldHeight;

        // 缩放填充新Bitmap
        if (oldWidth == 0) {
            scaleWidth = 1.0f;
        }

        if (oldHeight == 0) {
            scaleHeight = 1.0f;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 输出剪切Bitmap
        return Bitmap.createBitmap(bitmap, rect.left, rect.top, oldWidth, oldHeight, matrix, true);
    }

    /**
     * 图片缩放
     *
     * @param bm        原Bitmap
     * @param newWidth  新的宽度
     * @param newHeight 新的高度
     */
    public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        // 显示的图片的高和宽
        int width = bm.getWidth();
        // Stretches to newWidth x newHeight with separate axis scales, so the aspect ratio is not
        // kept. Example: 400 x 300 to 200 x 200 scales by 0.5 and about 0.667.
        int height = bm.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片大小
        matrix.postScale(scaleWidth, scaleHeight);
        // 生成缩放后的bitmap
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }

    public static String compressImage(Bitmap originImage, Bitmap.CompressFormat format) {
        // Encodes at quality 100 and, while the result exceeds 200 whole kilobytes, re-encodes at
        // lower quality. Returns Base64 DEFAULT text, or null for a null bitmap or an
        // IllegalArgumentException.
        if (originImage == null) {
            return null;
        }
        ByteArrayOutputStream byteArrayOutputStream = null;
        String encodeString;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            originImage.compress(format, QUALITY_100, byteArrayOutputStream);
            // The decrement follows compress, so the qualities tried are 100, 100, 90, 80 and so
            // on. Integer division lets up to 205,823 bytes pass. A quality below 0 makes compress
            // throw IllegalArgumentException, which gives null.
            int quality = QUALITY_100;
            while (byteArrayOutputStream.toByteArray().length / COMPRESS_LENGTH_SIZE > COMPRESS_MAX_SIZE) {
                byteArrayOutputStream.reset();
                // 图片大小超过上限时降低质量重新压缩
                originImage.compress(format, quality, byteArrayOutputStream);
                quality -= COMPRESS_QUALITY_REDUCE;
            }
            encodeString = android.util.Base64.encodeToString(byteArrayOutputStream.toByteArray(),
                    android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException ex) {
            Logger.logException(TAG, ex, "compressImage");
            return null;
        } finally {
            IOUtils.closeQuietly(byteArrayOutputStream);
        }
        return encodeString;
    }

    /**
     * Returns y when the values are equal or x - y is not positive; with a NaN argument the
     * comparison is false and y is returned.
     */
    private static float max(float x, float y) {
        return (x - y) > 0 ? x : y;
    }

    private static int max(int x, int y) {
        return x > y ? x : y;
    }

    private static int min(int x, int y) {
        return x > y ? y : x;
    }

    /**
     * Writes the bitmap as a quality-100 JPEG named by a random UUID into supplierFileFolder
     * appended to the files-directory path, then applies SfpLabelUtil.applyS3Label to it. Returns
     * the canonical path, or empty when the folder cannot be created or writing fails.
     */
    public static Optional<String> saveBitmap(Context context, Bitmap eachScreen, String supplierFileFolder) {
        Optional<String> saveSuccessPath = Optional.empty();
        FileOutputStream fileOutputStream = null;
        try {
            String cacheFolderPath = context.getApplicationContext().getFilesDir().getPath() + supplierFileFolder;
            String fileName = UUID.randomUUID().toString();
            String saveFileName = cacheFolderPath + fileName + ".jpg";
            File file = new File(saveFileName);
            boolean needPutFile;
            File cacheFolder = new File(cacheFolderPath);
            // Clearing comes before the new file is written, so earlier outputs in the folder are
            // deleted on each save; clearDir ignores a missing folder.
            clearDir(cacheFolder);
            if (!cacheFolder.exists()) {
                // mkdir creates only the last folder level, so the parent must already exist.
                needPutFile = cacheFolder.mkdir();
            } else {
                needPutFile = true;
            }
            if (!needPutFile) {
                return Optional.empty();
            }
            fileOutputStream = new FileOutputStream(file);
            eachScreen.compress(Bitmap.CompressFormat.JPEG, BitmapUtil.QUALITY_100, fileOutputStream);
            fileOutputStream.flush();
            saveSuccessPath = Optional.of(file.getCanonicalPath());
            SfpLabelUtil.applyS3Label(context.getApplicationContext(), file.getPath());
        } catch (IOException exception) {
            Logger.error(TAG, "saveBitmap io exception");
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException exception) {
                    Logger.error(TAG, "saveBitmap close io exception");
                }
            }
        }
        return saveSuccessPath;
    }
}
