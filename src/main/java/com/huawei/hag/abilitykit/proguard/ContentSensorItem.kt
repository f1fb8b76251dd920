package com.huawei.hag.abilitykit.proguard

/**
 * One text item that the content sensor read from the screen, as its JSON list gives it.
 */
data class ContentSensorItem(val content: String? = null)
