package com.huawei.hag.abilitykit.proguard

/**
 * Told of a screenshot recognition's course: started, cancelled, and its result code.
 */
interface ScreenshotRecognizeCallback {
    fun start()

    fun cancel()

    fun onResult(code: Int)
}
