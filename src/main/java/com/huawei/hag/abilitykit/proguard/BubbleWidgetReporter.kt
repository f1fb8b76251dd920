package com.huawei.hag.abilitykit.proguard

/**
 * The reports of a floating bubble: shown, clicked, gone (motion "1" by itself, "2" by a click).
 */
interface BubbleWidgetReporter {
    fun reportAppear(packageAndActivityName: String)
    fun reportClick(packageAndActivityName: String, sessionId: String)
    fun reportDisappear(motion: String, packageName: String)
}
