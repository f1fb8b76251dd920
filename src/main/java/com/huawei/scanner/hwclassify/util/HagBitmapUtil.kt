/*
 * Scales a bitmap through ImageUtils.scaleImage, passing 640 as the maximum length, and returns
 * null instead of throwing when scaling fails with an IOException.
 */
package com.huawei.scanner.hwclassify.util

import android.graphics.Bitmap
import app.log.Logger
import com.huawei.scanner.basicmodule.util.picture.ImageUtils
import java.io.IOException

object HagBitmapUtil {
    private const val MAX_PICTURE_LENGTH = 640

    private const val TAG = "HagBitmapUtil"

    fun getBitmapForHag(bitmap: Bitmap): Bitmap? {
        var bitmapForHag: Bitmap? = null
        try {
            bitmapForHag = ImageUtils.scaleImage(bitmap, MAX_PICTURE_LENGTH)
        } catch (exception: IOException) {
            Logger.error(TAG, "ShopSign Picture IOException:${exception.message}")
        }
        // Null here means the IOException path was taken.
        return bitmapForHag

    }

}
