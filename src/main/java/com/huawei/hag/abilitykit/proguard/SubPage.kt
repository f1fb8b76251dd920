package com.huawei.hag.abilitykit.proguard

/**
 * A page shown over the privacy protect screen's menu (the mosaic style selection); it asks to be
 * removed again when it closes.
 */
interface SubPage {
    fun setOnRemoveCallback(callback: () -> Unit)
}
