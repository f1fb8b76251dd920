/*
 * Holds one camera frame as YUV bytes, a Bitmap, or a set of rectangles with a security flag,
 * along with the preview size. Instances can be reused through a static free list of at most 15,
 * linked through next and guarded by POOL_SYNC. obtainYuv takes the head of the list, or allocates
 * when it is empty. recycle releases the pixel data and pushes the instance back, so a caller must
 * drop its reference once it calls recycle.
 */
package com.huawei.scanner.basicmodule.protocol;

import android.graphics.Bitmap;

import com.huawei.scanner.basicmodule.util.picture.BitmapUtil;

/**
 * 图像数据结构
 */
public class Image {
    public static final int IMAGE_TYPE_YUV = 0x01;
    public static final int IMAGE_TYPE_RGB = 0x03;
    private static final int MAX_POOL_SIZE = 15;
    private static final Object POOL_SYNC = new Object();
    /**
     * Head of the free list; it and sPoolSize are read and changed only while holding POOL_SYNC.
     */
    private static Image sPool;
    private static int sPoolSize;
    public Bitmap bitmap;
    public ByteArray bytes;
    public int imageType;
    public int previewWidth;
    public int previewHeight;
    public int imagePreviewType;
    private int[][] mRects;
    private boolean isSecurity = false;
    private Image next;

    /**
     * The android.media.Image argument is not stored, and the preview size stays 0.
     */
    public Image(int imageType, ByteArray bytes, android.media.Image image) {
        this.imageType = imageType;
        this.bytes = bytes;
    }

    public Image(int imageType, Bitmap bitmap) {
        this.imageType = imageType;
        this.bitmap = bitmap;
        // For an empty bitmap the preview width and height stay 0.
        if (!BitmapUtil.isEmptyBitmap(bitmap)) {
            previewWidth = bitmap.getWidth();
            previewHeight = bitmap.getHeight();
        }
    }

    public Image(int imageType, ByteArray bytes, int previewWidth, int previewHeight) {
        this.imageType = imageType;
        this.bytes = bytes;
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
    }

    public Image(int imageType, ByteArray bytes, int previewWidth, int previewHeight, int imagePreviewType) {
        this.imageType = imageType;
        this.bytes = bytes;
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        this.imagePreviewType = imagePreviewType;
    }

    public Image(int imageType, int[][] rects, boolean hasSecurity) {
        this.imageType = imageType;
        // The copy is shallow: inner rows are still shared with the caller.
        this.mRects = rects.clone();
        this.isSecurity = hasSecurity;
    }

    /**
     * 从回收池中得到一个可用的image缓存，YUV数据使用byte[]
     *
     * @param byteArray YUV数据
     * @param width 预览帧的宽
     * @param height 预览帧的高
     * @return 一个可用的image缓存
     */
    public static Image obtainYuv(ByteArray byteArray, int width, int height) {
        synchronized (POOL_SYNC) {
            // Pop the head and unlink it. Only the type, bytes, bitmap and size are overwritten;
            // other fields keep the values from earlier use.
            if (sPool != null) {
                Image result = sPool;
                sPool = sPool.next;
                result.next = null;
                sPoolSize--;
                result.bitmap = null;
                result.imageType = IMAGE_TYPE_YUV;
                result.bytes = byteArray;
                result.previewWidth = width;
                result.previewHeight = height;

                return result;
            }
        }
        return new Image(IMAGE_TYPE_YUV, byteArray, width, height);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public byte[] getBytes() {
        // Returns a copy so callers cannot change the shared buffer; with no bytes it returns an
        // empty array.
        return bytes == null ? new byte[0] : bytes.getData().clone();
    }

    public int[][] getRects() {
        return mRects.clone();
    }

    public int getType() {
        return imageType;
    }

    public boolean hasSecurity() {
        return isSecurity;
    }

    /**
     * 对象释放到缓存池中
     */
    public void recycle() {
        // Pixel data is freed before pooling, so a pooled instance holds none.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        if (bytes != null) {
            bytes.recycle();
            bytes = null;
        }
        synchronized (POOL_SYNC) {
            // Once 15 are pooled, further instances are simply dropped.
            if (sPoolSize < MAX_POOL_SIZE) {
                next = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }
}
