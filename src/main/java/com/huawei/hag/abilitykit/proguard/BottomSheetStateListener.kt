package com.huawei.hag.abilitykit.proguard

/**
 * Told when the sheet under the compare view collapses, expands or hides.
 */
interface BottomSheetStateListener {
    fun onBottomSheetStateChanged(isCollapsed: Boolean, isHidden: Boolean)
}
