package com.huawei.hag.abilitykit.proguard

/**
 * Told when the user pulls the result panel up.
 */
interface PanelPullUpListener {
    fun onPanelPullUp()
}
