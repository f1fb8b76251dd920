package com.huawei.hag.abilitykit.proguard

/**
 * Says whether the hot news action may be offered on the text page.
 */
interface HotNewsOperator {
    fun isHotNewsEnabled(): Boolean
}
