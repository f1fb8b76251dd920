package com.huawei.hag.abilitykit.proguard

/**
 * A bubble click handler that needs the clipboard text the bubble was shown for.
 */
interface BubbleTextHandler {
    fun setClipText(text: String)
}
