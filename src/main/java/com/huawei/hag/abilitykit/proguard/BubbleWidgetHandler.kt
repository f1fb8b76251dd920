package com.huawei.hag.abilitykit.proguard

/**
 * A bubble's handler that is told the path of the screenshot that the bubble stands over.
 */
interface BubbleWidgetHandler {
    fun setBitmapPath(bitmapPath: String)
}
