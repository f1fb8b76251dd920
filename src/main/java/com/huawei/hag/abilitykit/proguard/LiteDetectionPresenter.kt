package com.huawei.hag.abilitykit.proguard

/**
 * The lite detection screen's result panel, shown or hidden.
 */
interface LiteDetectionPresenter {
    fun setPanelVisible(visible: Boolean)
}
