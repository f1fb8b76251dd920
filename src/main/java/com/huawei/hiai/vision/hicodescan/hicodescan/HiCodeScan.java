/*
 * Wraps a code-detection engine in a load, detect and unload lifecycle and adds input conversion.
 * start() and end() call the engine's b() and c(), and record success in the static isLoadModel
 * flag, which every instance shares. detect on raw YUV bytes converts them to an ARGB bitmap
 * through HiCodeLibrary and passes the bitmap to detect on a Bitmap. That overload starts the
 * engine if needed, screens the bitmap with checkBitmap, replaces it via a_2.a in work mode 2 and
 * hands it to the engine's a(). The static getBytes420SP methods flatten an Image's three planes
 * into a semi-planar byte array and then close the image.
 */
package com.huawei.hiai.vision.hicodescan.hicodescan;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.Image;

import com.huawei.hiai.vision.a.a_2;
import com.huawei.hiai.vision.hicodelibrary.HiCodeLibrary;
import com.huawei.hiai.vision.hicodescan.common.DetectConfig;
import com.huawei.hiai.vision.hicodescan.common.DetectResult;
import com.huawei.hiai.vision.hicodescan.util.HiAILog;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class HiCodeScan {
    private static final String TAG = "HiCodeScan";
    /**
     * Exclusive upper bound on width times height, so an 8000x6000 bitmap (exactly 48,000,000
     * pixels) fails the check.
     */
    private static final int MAX_SIZE = 48000000;
    /**
     * Compared against integer-divided side ratios, so 300x100 gives 3 and is rejected, while
     * 299x100 gives 2 and passes.
     */
    private static final int CHECK_RATE = 3;
    private static final int CHECK_BITMAP = 32;
    /**
     * Static, so a successful start() or end() on one instance changes the state seen by every
     * other instance.
     */
    private static boolean isLoadModel = false;
    private Context mContext;
    private a_2 hiCodeEngine;

    public HiCodeScan(Context context) {
        this.mContext = context;
        hiCodeEngine = new a_2(this.mContext);
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Returns 0 at once if the model is already loaded; otherwise returns the engine's b() code
     * and marks the model loaded only when that code is 0.
     */
    public int start() {
        if (isLoadModel) {
            HiAILog.d(TAG, "start before");
            return 0;
        }
        int resultCode = 0;
        if (hiCodeEngine != null) {
            resultCode = hiCodeEngine.b();
            HiAILog.d(TAG, "start result code is " + resultCode);
            if (0 == resultCode) {
                isLoadModel = true;
            }
        }
        return resultCode;
    }

    /**
     * Returns 101 when nothing was started; the flag is cleared only on a 0 result, so a failed
     * end leaves the model counted as loaded.
     */
    public int end() {
        if (!isLoadModel) {
            HiAILog.d(TAG, "model status is not start");
            return 101;
        }
        int resultCode = 0;
        if (hiCodeEngine != null) {
            resultCode = hiCodeEngine.c();
            HiAILog.i(TAG, "end result code is " + resultCode);
            if (0 == resultCode) {
                isLoadModel = false;
            }
        }
        return resultCode;
    }

    /**
     * Odd dimensions are rounded up to even for the bitmap allocation only, for example 641x480
     * gives a 642x480 bitmap.
     */
    public DetectResult detect(byte[] yuvImage, int width, int height, DetectConfig detectConfig) {
        int w = width;
        int h = height;

        if((width & 1) != 0){
            HiAILog.i(TAG, "input yuvImage width is " + width + " , need padding");
            width += 1;
        }

        if((height & 1) != 0){
            HiAILog.i(TAG, "input yuvImage height is " + height + " , need padding");
            height += 1;
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        long startTime = System.currentTimeMillis();
        // The converter receives the original w and h, not the padded width and height used for
        // the bitmap.
        int resultCode = HiCodeLibrary.yuvToBitmap(yuvImage, w, h, bitmap);
        long deltaTime = System.currentTimeMillis() - startTime;

        HiAILog.d(TAG, "convert yuv bytes to bitmap use " + deltaTime + "ms");
        if (resultCode != 0) {
            HiAILog.e(TAG, "convert yuv bytes to bitmap error!");
            // Conversion failure yields null rather than a DetectResult with a state code, so
            // callers must check for null.
            return null;
        }
        HiAILog.i(TAG, "convert yuv bytes to bitmap success！");
        return detect(bitmap, detectConfig);
    }

    /**
     * Starts the model on demand and returns state 602 if that fails; a model started here stays
     * loaded until end() is called.
     */
    public DetectResult detect(Bitmap originBitmap, DetectConfig detectConfig) {
        if (!isLoadModel) {
            HiAILog.i(TAG, "model is not start, try to start");
            int resCode = this.start();
            if (resCode != 0) {
                HiAILog.e(TAG, "model start failed!");
                return new DetectResult.Builder().setDetectState(602).build();
            }
        }
        // A non-null result means the bitmap was screened out, so the engine is never called for
        // it.
        DetectResult cacResult = checkBitmap(originBitmap);
        if (cacResult != null) {
            return cacResult;
        }
        Bitmap tmpBitmap = originBitmap;
        // Work mode 2 runs the bitmap through a_2.a before detection; every other mode passes the
        // original bitmap through.
        if (detectConfig.getWorkMode() == 2) {
            tmpBitmap = a_2.a(originBitmap, originBitmap);
        }
        DetectResult detectResult = hiCodeEngine.a(tmpBitmap, detectConfig);
        if (detectResult != null) {
            HiAILog.i(TAG, "detect result is " + detectResult.getDetectState());
        }
        return detectResult;
    }

    /**
     * Returns null only when the bitmap should go on to detection. Returns state 200 for a null,
     * recycled or zero-sized bitmap, or for a side ratio of 3 or more. Returns state 0 when either
     * side is 32 or less, or when the area reaches MAX_SIZE.
     */
    public DetectResult checkBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            HiAILog.e(TAG, "bitmap is null or recycled!");
            return new DetectResult.Builder().setDetectState(200).build();
        } else if (bitmap.getWidth() == 0 || bitmap.getHeight() == 0 || bitmap.getHeight() / bitmap.getWidth() >= CHECK_RATE
            || bitmap.getWidth() / bitmap.getHeight() >= CHECK_RATE) {
            HiAILog.e(TAG, "bitmap size is wrong!");
            return new DetectResult.Builder().setDetectState(200).build();
        } else if (bitmap.getWidth() > CHECK_BITMAP && bitmap.getHeight() > CHECK_BITMAP
            && bitmap.getHeight() * bitmap.getWidth() < MAX_SIZE) {
            return null;
        } else {
            return new DetectResult.Builder().setDetectState(0).build();
        }
    }

    /**
     * pixels must hold w*h luma bytes plus (h/2)*w chroma bytes, for example 460800 bytes for
     * 640x480.
     */
    static public void getBytes420SPNv12(Image image, byte[] pixels) {
        try {
            final Image.Plane[] planes = image.getPlanes();

            final int w = image.getWidth();
            final int h = image.getHeight();
            final int yPixelStride = planes[0].getPixelStride();
            final int yRowStride = planes[0].getRowStride();
            final int uvRowStride = planes[1].getRowStride();
            final int uvPixelStride = planes[1].getPixelStride();
            final int vRowStride = planes[2].getRowStride();
            final int vPixelStride = planes[2].getPixelStride();
            int yPos = 0, uPos = 0, vPos = 0, outPos = 0;

            // Y plane
            ByteBuffer yBuffer = planes[0].getBuffer();
            yBuffer.clear();
            // Copies w bytes per row, then jumps to the next row start by yRowStride, which skips
            // any padding in the plane.
            for (int i = 0; i < h; i++) {
                yBuffer.get(pixels, outPos, w);
                yPos += yRowStride;
                outPos += w;
                if (yPos < yBuffer.capacity()) {
                    yBuffer.position(yPos);
                }
            }
            // Offset where the chroma area begins in pixels.
            final int ySize = outPos;

            // U plane
            ByteBuffer uBuffer = planes[1].getBuffer();
            uBuffer.clear();
            for (int i = 0; i < h / 2; i++) {
                // The last chroma row copies w - 1 bytes; its final byte is then written by the
                // interleaving pass below.
                if (i == h / 2 - 1) {
                    uBuffer.get(pixels, outPos, w - 1);
                } else {
                    uBuffer.get(pixels, outPos, w);
                }
                uPos += uvRowStride;
                outPos += w;
                if (uPos < uBuffer.capacity()) {
                    uBuffer.position(uPos);
                }
            }

            // V plane, interleaved into the chroma area right after the Y plane
            outPos = ySize;
            ByteBuffer vBuffer = planes[2].getBuffer();
            vBuffer.clear();
            for (int i = 0; i < h / 2; i++) {
                for (int x = 0; x < w / 2; x++) {
                    pixels[outPos + 1] = vBuffer.get(vPos);
                    vPos += vPixelStride;
                    outPos += vPixelStride;
                }
                // Moves vPos from the end of the bytes just read to the next row start: with
                // stride 2 it has advanced w, with stride 1 it has advanced w/2. Other strides get
                // no row correction.
                if (vPixelStride == 2) {
                    vPos += vRowStride - w;
                } else if (vPixelStride == 1) {
                    vPos += vRowStride - w / 2;
                }
            }
        } catch (IndexOutOfBoundsException e) {
            HiAILog.i(TAG, e.getLocalizedMessage());
        } catch (BufferUnderflowException e) {
            HiAILog.i(TAG, e.getLocalizedMessage());
        } finally {
            if (image != null) {
                HiAILog.i(TAG, "close image!");
                image.close();
            }
        }
    }

    /**
     * Mirrors the NV12 routine with the planes swapped: plane 2 rows are copied first, then plane
     * 1 bytes go to the odd chroma offsets.
     */
    static public void getBytes420SPNv21(Image image, byte[] pixels) {
        try {
            final Image.Plane[] planes = image.getPlanes();

            final int w = image.getWidth();
            final int h = image.getHeight();
            final int yPixelStride = planes[0].getPixelStride();
            final int yRowStride = planes[0].getRowStride();
            final int vPixelStride = planes[2].getPixelStride();
            final int vRowStride = planes[2].getRowStride();
            final int uvPixelStride = planes[1].getPixelStride();
            final int uvRowStride = planes[1].getRowStride();
            int yPos = 0, uPos = 0, vPos = 0, outPos = 0;

            // Y plane
            ByteBuffer yBuffer = planes[0].getBuffer();
            yBuffer.clear();
            for (int i = 0; i < h; i++) {
                yBuffer.get(pixels, outPos, w);
                yPos += yRowStride;
                outPos += w;
                if (yPos < yBuffer.capacity()) {
                    yBuffer.position(yPos);
                }
            }
            final int ySize = outPos;

            // V plane
            ByteBuffer vBuffer = planes[2].getBuffer();
            vBuffer.clear();
            // uPos serves as the row cursor into plane 2 here, and the last row copies w - 1 bytes
            // as in the NV12 routine.
            for (int i = 0; i < h / 2; i++) {
                if (i == h / 2 - 1) {
                    vBuffer.get(pixels, outPos, w - 1);
                } else {
                    vBuffer.get(pixels, outPos, w);
                }
                uPos += vRowStride;
                outPos += w;
                if (uPos < vBuffer.capacity()) {
                    vBuffer.position(uPos);
                }
            }

            // U plane, interleaved into the chroma area right after the Y plane
            outPos = ySize;
            ByteBuffer uBuffer = planes[1].getBuffer();
            uBuffer.clear();
            // vPos indexes plane 1; after each row it skips uvRowStride padding according to
            // uvPixelStride, as in the NV12 routine.
            for (int i = 0; i < h / 2; i++) {
                for (int x = 0; x < w / 2; x++) {
                    pixels[outPos + 1] = uBuffer.get(vPos);
                    vPos += uvPixelStride;
                    outPos += uvPixelStride;
                }
                if (uvPixelStride == 2) {
                    vPos += uvRowStride - w;
                } else if (uvPixelStride == 1) {
                    vPos += uvRowStride - w / 2;
                }
            }
        } catch (IndexOutOfBoundsException e) {
            HiAILog.i(TAG, e.getLocalizedMessage());
        } catch (BufferUnderflowException e) {
            HiAILog.i(TAG, e.getLocalizedMessage());
        } finally {
            if (image != null) {
                HiAILog.i(TAG, "close image!");
                image.close();
            }
        }
    }

}
