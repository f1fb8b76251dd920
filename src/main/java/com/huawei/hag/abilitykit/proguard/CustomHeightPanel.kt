package com.huawei.hag.abilitykit.proguard

/**
 * A panel that gives its own height instead of the measured one.
 */
interface CustomHeightPanel {
    fun getPanelHeight(): Int
}
