package com.huawei.hag.abilitykit.proguard

/**
 * A translation that can be asked again, as the text translation's retry does.
 */
interface TranslateController {
    fun canRetry(): Boolean

    fun retry()
}
