package com.huawei.hag.abilitykit.proguard

/**
 * The compare view's side of the text translation: its mode, progress and shown index.
 */
interface CompareListener {
    fun onCompareIndexChanged(index: Int)

    fun getCompareProgress(): Int

    fun getCompareMode(): Int
}
