package com.huawei.hag.abilitykit.proguard

/**
 * A style selection presenter that tells a callback the style picked.
 */
interface SelectionCallbackOwner {
    fun setCallback(callback: StyleSelectionCallback)
}
