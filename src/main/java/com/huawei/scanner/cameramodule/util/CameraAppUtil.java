/*
 * Holds four fixed preview sizes, two at 16:9 and two at 4:3, and one process-wide preview size
 * that starts at 1920x1080 and then holds whatever setOptimalPreviewSize last stored.
 */
package com.huawei.scanner.cameramodule.util;

import android.util.Size;

/**
 * 相机应用工具类
 *
 */
public class CameraAppUtil {
    /**
     * 16：9的预览分辨率
     */
    public static final Size DEFAULT_PREVIEW_SIZE = new Size(1920, 1080);

    /**
     * 4：3的预览分辨率
     */
    public static final Size DEFAULT_4_TO_3_PREVIEW_SIZE = new Size(1440, 1080);

    /**
     * 16：9小尺寸的预览分辨率
     */
    public static final Size DEFAULT_720_PREVIEW_SIZE = new Size(1280, 720);

    /**
     * 4：3小尺寸的预览分辨率
     */
    public static final Size DEFAULT_4_TO_3_720_PREVIEW_SIZE = new Size(960, 720);
    private static Size sOptimalPreviewSize = DEFAULT_PREVIEW_SIZE;

    private CameraAppUtil() {
    }

    /**
     * No check is made, so a null argument is stored and later returned by getOptimalPreviewSize.
     */
    public static void setOptimalPreviewSize(Size size) {
        sOptimalPreviewSize = size;
    }

    public static Size getOptimalPreviewSize() {
        return sOptimalPreviewSize;
    }
}
