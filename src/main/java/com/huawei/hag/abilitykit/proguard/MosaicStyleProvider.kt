package com.huawei.hag.abilitykit.proguard

import com.huawei.hitouch.privacyprotectmodule.R

/**
 * The mosaic styles, by index: 0 the plain colour cover, then the tile mosaics (RectRenderImpl,
 * MosaicBitmapProcessor). With isIcon, the styles' icons in the same order.
 */
class MosaicStyleProvider {
    fun getMosaicStyleList(isIcon: Boolean = false): List<Int> =
        if (isIcon) listOf(R.drawable.mosaic_style_color, R.drawable.mosaic_style_fine, R.drawable.mosaic_style_coarse)
        else listOf(0, 1, 2)
}
