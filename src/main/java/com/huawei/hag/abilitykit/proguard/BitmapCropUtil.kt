package com.huawei.hag.abilitykit.proguard

import android.graphics.Bitmap

/**
 * Cuts rows off the top and the bottom of a picture.
 */
object BitmapCropUtil {
    /**
     * The picture without its first top and last bottom rows; null when nothing is left.
     */
    fun cropBitmap(bitmap: Bitmap?, top: Int, bottom: Int): Bitmap? {
        if (bitmap == null) {
            return null
        }
        val height = bitmap.height - top - bottom
        if (top < 0 || bottom < 0 || height <= 0) {
            return null
        }
        return Bitmap.createBitmap(bitmap, 0, top, bitmap.width, height)
    }
}
