package com.huawei.scanner.hivisioncommon.gallery

import android.graphics.Bitmap
import android.util.Size

/**
 * 选择图片后回调处理接口
 */
interface GalleryProcessor {
    /**
     * 图片回调方法
     */
    fun onGalleryResult(srcBitmap: Bitmap)

    /**
     * Get the expected bitmap size.
     */
    fun getExpectedBitmapSize(): Size? {
        // Returns null unless an implementer overrides it with an expected size.
        return null
    }
}
