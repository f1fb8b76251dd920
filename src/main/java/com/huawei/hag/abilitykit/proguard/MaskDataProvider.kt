package com.huawei.hag.abilitykit.proguard

import android.graphics.Bitmap

/**
 * How a mask page shows over the screen: the panel's heights, its kind of mask, its picture and
 * background colour.
 */
interface MaskDataProvider {
    fun getCustomPanelHeight(): Int?

    fun getPanelCenterHeight(): Int

    fun isTransparentMask(): Boolean

    fun isImmersive(): Boolean

    fun isCancelable(): Boolean

    fun isFullScreen(): Boolean

    fun isDraggable(): Boolean

    fun getMaskBitmap(): Bitmap?

    fun getBackgroundColor(): Int?
}
