package com.huawei.hag.abilitykit.proguard

/**
 * One mosaic style's icon on the style page, with its selected and enabled state.
 */
class MosaicStyleIconData(val iconResId: Int) {
    var isSelected = false

    var isEnabled = true
}
