package com.huawei.hag.abilitykit.proguard

import android.graphics.Bitmap

/**
 * A translation that can be asked again, as the text translation's retry does, and that the scroll
 * translation hands the screenshot to.
 */
interface TranslateController {
    fun canRetry(): Boolean

    fun retry()

    fun translate(bitmap: Bitmap?)
}
