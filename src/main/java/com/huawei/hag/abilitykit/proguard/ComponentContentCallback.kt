package com.huawei.hag.abilitykit.proguard

/**
 * Receives the text of the screen component that was asked for, or null when there is none.
 */
fun interface ComponentContentCallback {
    fun onResult(content: String?)
}
