package com.huawei.hag.abilitykit.proguard

import android.graphics.Bitmap
import android.graphics.Rect

/**
 * The view that the mosaic renderers draw on: one mosaic view per area over the background, and
 * the background bitmap itself.
 */
interface MosaicProtectRenderView {
    fun updateBackgroundBitmap(backgroundBitmap: Bitmap?)

    fun initMosaicView(id: Int, mosaicBitmap: Bitmap, positionOnBitmap: Rect)

    suspend fun fadeInMosaic(id: Int)

    suspend fun fadeOutMosaic(id: Int)

    fun hideMosaic(id: Int)

    fun setMosaicAlpha(id: Int, alpha: Float)

    fun clearMosaics()

    fun setBackgroundTouchListener()
}
