package com.huawei.hag.abilitykit.proguard

/**
 * The text translation sheet's settings, bound in its scope; no file reads them yet.
 */
class TextTranslateSettings
