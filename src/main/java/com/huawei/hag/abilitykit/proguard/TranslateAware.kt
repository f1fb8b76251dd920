package com.huawei.hag.abilitykit.proguard

/**
 * A card that tells the text page whether its translation went through.
 */
interface TranslateAware {
    fun setResultCallback(callback: ((Boolean) -> Unit)?)
}
