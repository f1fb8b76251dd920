package com.huawei.scanner.hivisioncommon.gallery

import android.graphics.Bitmap
import android.util.Size

/**
 * 选择图片后回调处理holder对象
 */
interface GalleryPicturesProcessor {
    /**
     * 图片回调方法
     */
    fun onGalleryResult(srcBitmap: List<Bitmap>)

    /**
     * 获取期望的图片尺寸
     */
    fun getExpectedBitmapSize(): Size?
}
