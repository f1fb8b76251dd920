package com.huawei.hag.abilitykit.proguard

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect

/**
 * Makes the cover of one area for a mosaic style: a tile pattern of the area's size whose tiles
 * grow with the style (style 1 has 8 px tiles, style 2 16 px, and so on).
 */
class MosaicBitmapProcessor {
    fun mosaic(rect: Rect, type: Int): Bitmap {
        val tile = TILE_SIZE * maxOf(type, 1)
        val bitmap = Bitmap.createBitmap(maxOf(rect.width(), 1), maxOf(rect.height(), 1), Bitmap.Config.ARGB_8888)
        for (x in 0 until bitmap.width) {
            for (y in 0 until bitmap.height) {
                bitmap.setPixel(x, y, if ((x / tile + y / tile) % 2 == 0) Color.DKGRAY else Color.GRAY)
            }
        }
        return bitmap
    }

    private companion object {
        const val TILE_SIZE = 8
    }
}
