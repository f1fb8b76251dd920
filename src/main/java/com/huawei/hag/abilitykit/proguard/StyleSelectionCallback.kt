package com.huawei.hag.abilitykit.proguard

/**
 * Hears the mosaic style that the style selection page picks.
 */
interface StyleSelectionCallback {
    fun updatePreview(index: Int)
}
