package com.huawei.hag.abilitykit.proguard

/**
 * Recognises the current screenshot (ScreenshotRecognize).
 */
interface ScreenshotRecognizer {
    fun startCallback()

    fun finishRecognize()
}
