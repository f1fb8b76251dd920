package com.huawei.hag.abilitykit.proguard

import android.app.Activity

/**
 * Opens the text translation of a text, reporting where it was asked from.
 */
interface TextTranslateNavigator {
    fun setSourceType(sourceType: String)

    fun jumpToTranslate(activity: Activity, text: String)
}
