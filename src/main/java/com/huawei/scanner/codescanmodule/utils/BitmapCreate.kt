/*
 * Produces four resized copies of one bitmap, each optionally cropped first; getBitmapArray calls
 * the private getBitmap once per scale factor.
 */
package com.huawei.scanner.codescanmodule.utils

import android.graphics.Bitmap

import com.huawei.scanner.basicmodule.util.picture.BitmapUtil

/**
 * Provide different multiples according to different situations
 */
class BitmapCreate {
    companion object {
        private const val BITMAP_FACTOR_NORMAL = 1.0f
        private const val BITMAP_FACTOR_ZOOM_IN = 1.5f
        private const val BITMAP_FACTOR_ENLARGE = 2.5f
        private const val BITMAP_FACTOR_NARROW = 0.5f
    }

    private fun getBitmap(isNeedCrop: Boolean, bitmap: Bitmap, factorArray: FloatArray, i: Int): Bitmap {
        return if (!isNeedCrop) {
            BitmapUtil.resizeBitmapByScale(bitmap, factorArray[i], false)
        } else {
            BitmapUtil.resizeBitmapByScale(BitmapUtil.imageCrop(bitmap), factorArray[i], false)
        }
    }

    /**
     * Output order follows resizeScales: index 0 is 1.0x, 1 is 1.5x, 2 is 2.5x and 3 is 0.5x; with
     * isNeedCrop, each entry crops the source separately before scaling.
     */
    fun getBitmapArray(isNeedCrop: Boolean, bitmap: Bitmap): Array<Bitmap?> {
        val resizeScales = floatArrayOf(
                BITMAP_FACTOR_NORMAL, BITMAP_FACTOR_ZOOM_IN,
                BITMAP_FACTOR_ENLARGE, BITMAP_FACTOR_NARROW
        )
        return Array(resizeScales.size) { getBitmap(isNeedCrop, bitmap, resizeScales, it) }
    }
}
