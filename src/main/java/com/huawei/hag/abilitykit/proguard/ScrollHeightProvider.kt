package com.huawei.hag.abilitykit.proguard

/**
 * A sheet that tells the drawer the height its content takes at the start.
 */
interface ScrollHeightProvider {
    fun getScrollHeight(): Int
}
