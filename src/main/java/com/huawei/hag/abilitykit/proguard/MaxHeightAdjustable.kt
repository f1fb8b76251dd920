package com.huawei.hag.abilitykit.proguard

/**
 * An action bar of the sheet whose items may be kept under a height (the privacy protection
 * prompt's room).
 */
interface MaxHeightAdjustable {
    fun setMaxHeight(maxHeight: Double)
}
