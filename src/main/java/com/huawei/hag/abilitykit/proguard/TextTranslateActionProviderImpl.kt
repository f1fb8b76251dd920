package com.huawei.hag.abilitykit.proguard

/**
 * The TextTranslateActionProvider that textTranslateModule binds.
 */
class TextTranslateActionProviderImpl : TextTranslateActionProvider
