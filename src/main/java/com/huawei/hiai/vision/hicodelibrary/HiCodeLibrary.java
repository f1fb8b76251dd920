package com.huawei.hiai.vision.hicodelibrary;

import android.graphics.Bitmap;

import com.huawei.hiai.vision.hicodescan.common.CodeInfo;
import com.huawei.hiai.vision.hicodescan.util.DetectParameter;
import com.huawei.hiai.vision.hicodescan.util.HiAILog;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * Static holder for the native entry points of the "hicode" library. init() must have returned
 * true before any native method here is called, or that call throws UnsatisfiedLinkError.
 */
public class HiCodeLibrary {
    private static final String TAG = "HiCodeLibrary";

    private static final String LIB_NAME = "hicode";

    /**
     * Private so the class is never instantiated; every member is static.
     */
    private HiCodeLibrary() {}

    /**
     * Initialize the library.
     *
     * @return init result.
     */
    public static boolean init() {
        try {
            // On Android the name is mapped to the platform file name, so LIB_NAME carries no
            // "lib" prefix or ".so" suffix.
            System.loadLibrary(LIB_NAME);
            HiAILog.i(TAG, "load successfully");
            return true;
        } catch (UnsatisfiedLinkError e) {
            HiAILog.e(TAG, "UnsatisfiedLinkError " + e.getMessage());
            return false;
        }
    }

    /**
     * convert input stream to bitmap.
     *
     * @param nv21 input stream to convert
     * @param width input image width
     * @param height input image height
     * @param bitmap output bitmap
     * @return convert result
     */
    public static native int yuvToBitmap(byte[] nv21, int width, int height, Bitmap bitmap);

    /**
     * run detect model to detect barcode and qrcode in the image.
     *
     * @param bitmap image origin input
     * @param resultList result detect result
     * @param param detect parameter
     * @param lightResultList result light detect result
     * @return detect result
     */
    public static native int runDetectModel(Bitmap bitmap, List<CodeInfo> resultList, DetectParameter param,
        List<CodeInfo> lightResultList);

    /**
     * load detect model and engine in the circle.
     *
     * @param model model buffer read from file in assets
     * @return load result
     */
    public static native int loadDetectModel(ByteBuffer model);

    /**
     * unload detect model and engine.
     *
     * @return unload result
     */
    public static native int unloadDetectModel();

    /**
     * remove moire pattern in the bitmap to increase detect rate.
     *
     * @param src origin input bitmap
     * @param dst output to inference
     * @param param auxiliary bitmap
     * @return remove result
     */
    public static native int removeMoirePattern(Bitmap src, Bitmap dst, Bitmap param);

    /**
     * adaptive binary an input image.
     *
     * @param width image width
     * @param height image height
     * @param srcImage origin input image
     * @param binaryImage output binary image
     * @return binary result
     */
    public static native int adaptiveThresholdBinary(int width, int height, byte[] srcImage, boolean[] binaryImage);

    /**
     * load decode rotate model in the system.
     *
     * @param byteBuffer model buffer
     * @return load model result
     */
    public static native int decodeLoadModel(ByteBuffer byteBuffer);

    /**
     * unload decode rotate model in the system.
     *
     * @return unload result
     */
    public static native int decodeUnloadModel();

    /**
     * run decode rotate model to get rotate info to decode.
     *
     * @param bitmapGPU bitmap to decode
     * @param codeBox box struct contains code coordinate to decode
     * @param rotationData rotation data to decode
     * @return decode result
     */
    public static native int decodeRotateInfo(Bitmap bitmapGPU, final float[] codeBox, final int[] rotationData);

    /**
     * warp perspective to enhance image and reduce other information.
     *
     * @param src origin input image
     * @param imageData other input data to decode
     * @param rotation rotation angle to enhance image
     * @param bitmapEnhance output enhance image
     * @return enhance image result
     */
    public static native int decodeEnhanceImage(Bitmap src, float imageData, float rotation, float rotation2,
        Bitmap bitmapEnhance);

    /**
     * load super scale model and engine in the circle.
     *
     * @param model model buffer read from file in assets
     * @return load result
     */
    public static native int loadSuperScaleModel(ByteBuffer model);

    /**
     * run super scale model to get high resolution image to decode the micropattern code.
     *
     * @param inputBitmap origin input bitmap
     * @param outBitmap super scale result to decode
     * @return super scale modal result
     */
    public static native int runSuperScaleModel(Bitmap inputBitmap, Bitmap outBitmap);

    /**
     * unload super scale model and engine, and release other resources.
     *
     * @return unload result
     */
    public static native int unloadSuperScaleModel();
}
