package com.huawei.scanner.hivisioncommon.camera

import android.graphics.Bitmap

/**
 * 拍照结果回调
 *
 */
interface PictureCallback {
    /**
     * 拍照回调
     *
     * @param bitmap 拍照数据
     */
    fun onPictureToken(bitmap: Bitmap?)
}
