package com.huawei.hag.abilitykit.proguard

import android.graphics.Bitmap
import android.graphics.Rect
import com.huawei.scanner.basicmodule.util.picture.BitmapUtil

/**
 * Paints a mosaic style over the given areas (corner arrays, x,y pairs of four corners) of a
 * mutable bitmap: the style's tile pattern, with the given alpha.
 */
class MosaicPainter(private val dataSource: PrivacyDataSource) {
    fun paintMosaic(bitmap: Bitmap, index: Int, rects: List<IntArray>, alpha: Int): Bitmap {
        val pattern = MosaicBitmapProcessor().mosaic(Rect(0, 0, PATTERN_SIZE, PATTERN_SIZE), index)
        return BitmapUtil.paintPatternBackgroundForBitmap(bitmap, pattern, rects, alpha)
    }

    private companion object {
        const val PATTERN_SIZE = 64
    }
}
