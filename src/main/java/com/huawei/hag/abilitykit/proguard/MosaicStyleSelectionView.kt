package com.huawei.hag.abilitykit.proguard

import androidx.fragment.app.FragmentActivity

/**
 * What the mosaic style selection presenter shows: the style icons and the selected one.
 */
interface MosaicStyleSelectionView {
    fun showMosaicStyleIcons(list: List<MosaicStyleIconData>, activity: FragmentActivity)

    fun setSelectedStyle(index: Int)
}
