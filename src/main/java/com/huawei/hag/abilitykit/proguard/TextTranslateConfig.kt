package com.huawei.hag.abilitykit.proguard

/**
 * The text translation sheet's switch for leaving the scroll and compare translation actions to the
 * installed IxbeTo app: when enabled, the sheet disables them. Off unless built with true.
 */
class TextTranslateConfig(val isEnabled: Boolean = false)
